package com.belvinor.mvp.bean;

/**
 * Listed among DBHelper's table classes, but no code reads or writes it. Without a Table
 * annotation TableHelper skips it, so it creates no table.
 */
public class Show {
}
