package com.belvinor.mvp.bean;

import java.util.ArrayList;

/**
 * Wraps a public list of filters that stays null until assigned.
 */
public class FilterModelList {
    public ArrayList<FilterModel> filterModelList;
}
