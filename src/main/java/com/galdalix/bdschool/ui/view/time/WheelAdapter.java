package com.galdalix.bdschool.ui.view.time;

/**
 * Wheel adapter.
 */
public interface WheelAdapter {

    /**
     * Gets items count
     * 
     * @return the number of items
     */
    int getItemsCount();
    
    /**
     * Returns the item by index
     * 
     * @param index the item index
     * @return the item by index
     */
    String getItem(int index);
    
    /**
     * Returns maximum length of the item.
     * Needs to get the item with maximum length to optimize layout.
     * 
     * @return the maximum length of item
     */
    int getMaximumLength();
}
