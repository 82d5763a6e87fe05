/*
 * Resolves data binding objects for two layouts. A static table maps each layout resource id to a
 * local constant, and getDataBinder checks the root view's tag before building the matching
 * binding class. getLayoutId does the reverse lookup from tag string to layout id, and
 * convertBrIdToString names the one known variable id. Other layouts are handled by the base
 * adapters mapper that collectDependencies returns.
 */
package com.valmenex.valmenex;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valmenex.valmenex.databinding.ActivityMensagemdodiaBindingImpl;
import com.valmenex.valmenex.databinding.ActivityViewerAdbottomBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_ACTIVITYMENSAGEMDODIA = 1;
    private static final int LAYOUT_ACTIVITYVIEWERADBOTTOM = 2;

    /**
     * A layout not in this table reads back as 0 from SparseIntArray.get, which is why callers
     * test for a value above 0.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mensagemdodia, LAYOUT_ACTIVITYMENSAGEMDODIA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_viewer_adbottom, LAYOUT_ACTIVITYVIEWERADBOTTOM);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYMENSAGEMDODIA: {
                    // The tag must be exactly the layout path with the suffix "_0"; a tag from
                    // another layout raises IllegalArgumentException instead of building the wrong
                    // binding.
                    if ("layout/activity_mensagemdodia_0".equals(tag)) {
                        return new ActivityMensagemdodiaBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_mensagemdodia is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYVIEWERADBOTTOM: {
                    if ("layout/activity_viewer_adbottom_0".equals(tag)) {
                        return new ActivityViewerAdbottomBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_viewer_adbottom is invalid. Received: " + tag);
                }
            }
        }
        // Unknown layout ids return null so that other mappers can try them.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
          return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // For a multi-view root only the tag is checked; no binding is built for either known
        // layout, so every call that does not throw returns null.
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // Unknown tags map to 0, the same not-found value the layout table uses.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only id 0, "_all", is known; any other id returns null from SparseArray.get.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(1);
        static {
            sKeys.put(0, "_all");
        }
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);
        static {
            sKeys.put("layout/activity_mensagemdodia_0", R.layout.activity_mensagemdodia);
            sKeys.put("layout/activity_viewer_adbottom_0", R.layout.activity_viewer_adbottom);
        }
    }
}
