// Stand-in for the pull-refresh library's listener com.canyinghao.canrefresh.h (named as the
// callers name it): a() is called when the user pulls to refresh.
package com.canyinghao.canrefresh;

public interface h {
    void a();
}
