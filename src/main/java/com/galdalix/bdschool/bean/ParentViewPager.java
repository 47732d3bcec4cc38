package com.galdalix.bdschool.bean;

import java.util.List;

/**
 * One page of the parents' pager: four parents.
 */
public class ParentViewPager {
    private List<Parent> parentList;

    public ParentViewPager(List<Parent> parentList) {
        this.parentList = parentList;
    }

    public List<Parent> getParentList() {
        return parentList;
    }
}
