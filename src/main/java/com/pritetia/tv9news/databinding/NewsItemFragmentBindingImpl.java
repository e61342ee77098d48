/*
 * Builds NewsItemFragmentBinding from an inflated ScrollView root. mapBindings fills an
 * eleven-slot array from the id table, the constructor casts each slot into its base field, and
 * setVariable routes the model id to setModel. The layout binds no expressions. The dirty flag,
 * guarded by the object's lock, only marks that a rebind is pending, and executeBindings clears
 * it.
 */
package com.pritetia.tv9news.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pritetia.tv9news.R;
import com.pritetia.tv9news.BR;
import com.pritetia.tv9news.models.Post;

public class NewsItemFragmentBindingImpl extends NewsItemFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root and the ids take slots 1 to 10; R.id.news_image takes 1 and becomes
        // newsImage, and R.id.adView takes 10 and becomes adView.
        sViewsWithIds.put(R.id.news_image, 1);
        sViewsWithIds.put(R.id.time_text, 2);
        sViewsWithIds.put(R.id.news_title, 3);
        sViewsWithIds.put(R.id.excerpt, 4);
        sViewsWithIds.put(R.id.cats_chip_group, 5);
        sViewsWithIds.put(R.id.tags_chip_group, 6);
        sViewsWithIds.put(R.id.www_button, 7);
        sViewsWithIds.put(R.id.share_button, 8);
        sViewsWithIds.put(R.id.content_web_view, 9);
        sViewsWithIds.put(R.id.adView, 10);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public NewsItemFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots are needed: the root and ten ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private NewsItemFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's parameter order, so the slot numbers jump:
        // bindings[10] comes first as adView, then bindings[5] as catsChipGroup.
        super(bindingComponent, root, 0
            , (com.google.android.gms.ads.AdView) bindings[10]
            , (com.google.android.material.chip.ChipGroup) bindings[5]
            , (android.webkit.WebView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[8]
            , (com.google.android.material.chip.ChipGroup) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[7]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x2 is set. setModel sets no bit and requests no rebind, so assigning a
                // new model alone schedules nothing.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((Post) variable);
        }
        else {
            // Other ids return false, telling the caller the variable is not part of this layout.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The layout binds no expression to model, so it is only kept.
     */
    public void setModel(@Nullable Post model) {
        this.mModel = model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts as all ones until the constructor's invalidateAll narrows it to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
