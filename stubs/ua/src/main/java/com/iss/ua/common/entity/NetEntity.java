// Stand-in for the outside UI framework com.iss.ua.common: paging defaults of requests.
package com.iss.ua.common.entity;

public class NetEntity {

    /** Rows asked for per page. */
    public static int pageSizeCount = 10;
}
