// Stand-in for the outside UI framework com.iss.ua.common: the server's answer envelope.
package com.iss.ua.common.entity;

import java.util.List;

/**
 * One server answer: rcode (200 ok), message, a single object or a page of objects with the total.
 */
public class ResultEntityV2<T> {

    public int rcode;

    public String msg;

    public T data;

    public List<T> dataList;

    public Integer totalSize;
}
