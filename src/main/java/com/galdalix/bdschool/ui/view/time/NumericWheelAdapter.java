package com.galdalix.bdschool.ui.view.time;

/**
 * Wheel adapter for the whole numbers from a minimum to a maximum, both included.
 */
public class NumericWheelAdapter implements WheelAdapter {
    private int minValue;
    private int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        return Integer.toString(minValue + index);
    }

    @Override
    public int getMaximumLength() {
        // The longest text belongs to an end of the range.
        return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
    }
}
