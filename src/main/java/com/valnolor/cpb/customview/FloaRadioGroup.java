/*
 * A LinearLayout that keeps one radio button checked among its direct RadioButton children and the
 * RadioButtons one level down inside child ViewGroups. When a child is added, the hierarchy
 * listener gives each such button an id if it lacks one and attaches a shared checked-change
 * handler. When any button turns on, the handler unchecks the previously checked id, stores the
 * new one and tells the registered callback. The updatingCheck flag mutes the handler while the
 * group calls setChecked itself. Child layout params default to WRAP_CONTENT for a missing width
 * or height.
 */
package com.valnolor.cpb.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

public class FloaRadioGroup extends LinearLayout {
    private OnCheckedChangeListener checkedChangeCallback;

    public interface OnCheckedChangeListener {
        void onCheckedChanged2(FloaRadioGroup group, int checkedId);
    }

    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private HierarchyChangeForwarder hierarchyListener;

    /**
     * -1 means no button is checked, and getCheckedRadioButtonId returns it unchanged.
     */
    private int checkedId = -1;
    /**
     * True while the group itself calls setChecked, so CheckedChangeHandler ignores the callbacks
     * those calls cause.
     */
    private boolean updatingCheck = false;

    /**
     * Filled only in addView with radio buttons found inside a child ViewGroup; direct RadioButton
     * children are not added.
     */
    private List<RadioButton> radioList = new ArrayList<>();

    public FloaRadioGroup(Context context) {
        super(context);
        // Only this constructor forces vertical; the XML constructor takes orientation from the
        // attributes.
        setOrientation(LinearLayout.VERTICAL);
        setupListeners();
    }

    public FloaRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupListeners();
    }

    private void setupListeners() {
        checkedChangeListener = new CheckedChangeHandler();
        hierarchyListener = new HierarchyChangeForwarder();
        // Registered through super because this class overrides setOnHierarchyChangeListener to
        // store only a delegate.
        super.setOnHierarchyChangeListener(hierarchyListener);
    }

    @Override
    public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener l) {
        // 外部监听由内部监听转发
        hierarchyListener.delegate = l;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // addView may have recorded a pre-checked button during inflation. That button is checked
        // again with the handler muted, and then the callback is told the same id again.
        if (checkedId != -1) {
            updatingCheck = true;
            setRadioChecked(checkedId, true);
            updatingCheck = false;
            setCheckedId(checkedId);
        }
    }

    private class HierarchyChangeForwarder implements ViewGroup.OnHierarchyChangeListener {
        private ViewGroup.OnHierarchyChangeListener delegate;

        @Override
        public void onChildViewAdded(View parent, View child) {
            if (parent == FloaRadioGroup.this && child instanceof RadioButton) {
                int id = child.getId();
                // A button without an id gets its hash code as id so that setRadioChecked can find
                // it later with findViewById.
                if (id == View.NO_ID) {
                    id = child.hashCode();
                    child.setId(id);
                }
                ((RadioButton) child).setOnCheckedChangeListener(checkedChangeListener);
            } else if (parent == FloaRadioGroup.this && child instanceof ViewGroup) {
                int childCount = ((ViewGroup) child).getChildCount();
                for (int i = 0; i < childCount; i++) {
                    if (!(((ViewGroup) child).getChildAt(i) instanceof RadioButton)) {
                        continue;
                    }
                    RadioButton radioBtn = (RadioButton) ((ViewGroup) child).getChildAt(i);
                    int id = radioBtn.getId();
                    if (id == View.NO_ID) {
                        id = radioBtn.hashCode();
                        radioBtn.setId(id);
                    }
                    radioBtn.setOnCheckedChangeListener(checkedChangeListener);
                }

            }
            // The outside listener runs after the radio wiring, so installing one does not stop
            // the group from tracking its buttons.
            if (delegate != null) {
                delegate.onChildViewAdded(parent, child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            // Removed buttons lose the shared handler and no longer change the selection;
            // checkedId is not cleared.
            if (parent == FloaRadioGroup.this && child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(null);
            } else if (parent == FloaRadioGroup.this && child instanceof ViewGroup) {
                int childCount = ((ViewGroup) child).getChildCount();
                for (int i = 0; i < childCount; i++) {
                    if (!(((ViewGroup) child).getChildAt(i) instanceof RadioButton)) {
                        continue;
                    }
                    RadioButton radioBtn = (RadioButton) ((ViewGroup) child).getChildAt(i);
                    radioBtn.setOnCheckedChangeListener(null);
                }

            }
            if (delegate != null) {
                delegate.onChildViewRemoved(parent, child);
            }
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A button added already checked becomes the selection: the previous one is unchecked with
        // the handler muted, then the new id is stored and the callback is told. E.g. with button
        // 5 checked, adding a checked button 9 unchecks 5 and sets checkedId to 9. This runs
        // before super.addView, so the new button is not yet in the tree.
        if (child instanceof RadioButton) {
            final RadioButton radioButton = (RadioButton) child;
            if (radioButton.isChecked()) {
                updatingCheck = true;
                if (checkedId != -1) {
                    setRadioChecked(checkedId, false);
                }
                updatingCheck = false;
                if (radioButton.getId() == View.NO_ID) {
                    radioButton.setId(radioButton.hashCode());
                }
                setCheckedId(radioButton.getId());
            }
        } else if (child instanceof ViewGroup) {
            int childCount = ((ViewGroup) child).getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (!(((ViewGroup) child).getChildAt(i) instanceof RadioButton)) {
                    continue;
                }
                RadioButton radioChild = (RadioButton) ((ViewGroup) child).getChildAt(i);
                radioList.add(radioChild);
                if (radioChild.isChecked()) {
                    updatingCheck = true;
                    if (checkedId != -1) {
                        setRadioChecked(checkedId, false);
                    }
                    updatingCheck = false;
                    setCheckedId(radioChild.getId());
                }
            }
        }
        super.addView(child, index, params);
    }

    private class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // E.g. with A checked, the user checks B: A is unchecked while the flag is set, so A's
            // own callback is ignored, and then checkedId becomes B's id. The isChecked argument
            // is not read.
            if (!updatingCheck) {
                updatingCheck = true;
                if (checkedId != -1) {
                    setRadioChecked(checkedId, false);
                }
                updatingCheck = false;
                int id = buttonView.getId();
                setCheckedId(id);
            }
        }
    }

    private void setCheckedId(int id) {
        // Every change of selection, including the replay in onFinishInflate, passes through here
        // and notifies the callback.
        checkedId = id;
        if (checkedChangeCallback != null) {
            checkedChangeCallback.onCheckedChanged2(this, checkedId);
        }
    }

    private void setRadioChecked(int checkedId, boolean b) {
        // findViewById searches the whole subtree, so nested buttons are found too; an id that is
        // missing or not a RadioButton is ignored.
        View view = findViewById(checkedId);
        if (view != null && view instanceof RadioButton) {
            ((RadioButton) view).setChecked(b);
        }
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedChangeCallback = listener;
    }

    @Override
    public FloaRadioGroup.RadioLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new RadioLayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only RadioLayoutParams are accepted as-is, pairing with the two generate methods that
        // always create them.
        return p instanceof RadioLayoutParams;
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new RadioLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static class RadioLayoutParams extends LinearLayout.LayoutParams {
        public RadioLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public RadioLayoutParams(int w, int h) {
            super(w, h);
        }

        @Override
        protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
            // 处理layout_width、layout_height属性, 缺省时为WRAP_CONTENT
            if (a.hasValue(widthAttr)) {
                // Unlike the base setBaseAttributes, a missing width or height does not fail here.
                width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                width = LayoutParams.WRAP_CONTENT;
            }

            if (a.hasValue(heightAttr)) {
                height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                height = LayoutParams.WRAP_CONTENT;
            }
        }
    }

    public List<RadioButton> getRadioList() {
        // Returns the list itself, so changes by the caller affect this group.
        return radioList;
    }

    public void setChildVisibility(int len) {
        for (int i = 0; i < getChildCount(); i++) {
            // Children from index 0 to len inclusive are shown and the rest hidden: len 1 with
            // four children shows the first two, and a negative len hides all.
            if (i <= len) {
                getChildAt(i).setVisibility(View.VISIBLE);
            } else {
                getChildAt(i).setVisibility(View.GONE);
            }
        }
    }
}
