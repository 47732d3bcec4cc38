package com.galdalix.bdschool.ui.view.time;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A non-editable NumberPicker that shows the items of a WheelAdapter and reports item changes by
 * 0-based index.
 */
public class WheelView extends NumberPicker {
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                notifyChangingListeners(oldVal, newVal);
            }
        });
    }

    /**
     * Shows the adapter's items. The current index is kept, clamped to the new last item.
     */
    public void setAdapter(WheelAdapter adapter) {
        String[] items = new String[adapter.getItemsCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = adapter.getItem(i);
        }
        int index = getValue();
        // The old displayed values may be shorter than the new range, so drop them first.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(items.length - 1);
        setDisplayedValues(items);
        setValue(Math.min(Math.max(index, 0), items.length - 1));
        setWrapSelectorWheel(false);
    }

    /**
     * Selects the item at index (clamped to the items) and tells the listeners if it changed.
     */
    public void setCurrentItem(int index) {
        int oldIndex = getValue();
        setValue(index);
        int newIndex = getValue();
        if (oldIndex != newIndex) {
            notifyChangingListeners(oldIndex, newIndex);
        }
    }

    public int getCurrentItem() {
        return getValue();
    }

    /**
     * Adds a listener that hears every change of the selected item, by the user or by setCurrentItem.
     */
    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void notifyChangingListeners(int oldIndex, int newIndex) {
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, oldIndex, newIndex);
        }
    }
}
