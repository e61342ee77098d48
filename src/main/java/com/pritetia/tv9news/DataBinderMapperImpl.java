/*
 * Maps layout resource ids and layout tags to the generated binding classes for five data-bound
 * layouts. A layout id is first turned into a small local number through
 * INTERNAL_LAYOUT_ID_LOOKUP. That number picks a switch case, which checks the root view's tag
 * before it builds the binding. The two nested holder classes give the reverse lookups: tag to
 * layout id, and binding-variable id to name. collectDependencies chains in the base-adapters
 * mapper.
 */
package com.pritetia.tv9news;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pritetia.tv9news.databinding.BottomCatTagSearchFragmentBindingImpl;
import com.pritetia.tv9news.databinding.HomeFragmentBindingImpl;
import com.pritetia.tv9news.databinding.NavFragmentBindingImpl;
import com.pritetia.tv9news.databinding.NewsItemFragmentBindingImpl;
import com.pritetia.tv9news.databinding.VideoActivityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_BOTTOMCATTAGSEARCHFRAGMENT = 1;

  private static final int LAYOUT_HOMEFRAGMENT = 2;

  private static final int LAYOUT_NAVFRAGMENT = 3;

  private static final int LAYOUT_NEWSITEMFRAGMENT = 4;

  private static final int LAYOUT_VIDEOACTIVITY = 5;

  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 means
   * the layout is not one of these five.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_cat_tag_search_fragment, LAYOUT_BOTTOMCATTAGSEARCHFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_fragment, LAYOUT_HOMEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nav_fragment, LAYOUT_NAVFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_item_fragment, LAYOUT_NEWSITEMFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_activity, LAYOUT_VIDEOACTIVITY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.nav_fragment yields 3. The tag must then equal "layout/nav_fragment_0",
    // and a NavFragmentBindingImpl is built. A layout missing from the table yields 0, and the
    // method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag names the layout file the view came from. A missing tag, or one naming another
      // layout, throws instead of binding the wrong class.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_BOTTOMCATTAGSEARCHFRAGMENT: {
          if ("layout/bottom_cat_tag_search_fragment_0".equals(tag)) {
            return new BottomCatTagSearchFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_cat_tag_search_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEFRAGMENT: {
          if ("layout/home_fragment_0".equals(tag)) {
            return new HomeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_NAVFRAGMENT: {
          if ("layout/nav_fragment_0".equals(tag)) {
            return new NavFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nav_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSITEMFRAGMENT: {
          if ("layout/news_item_fragment_0".equals(tag)) {
            return new NewsItemFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for news_item_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_VIDEOACTIVITY: {
          if ("layout/video_activity_0".equals(tag)) {
            return new VideoActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for video_activity is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No case builds a binding from several root views. The result is null for every input, and a
    // known layout throws only when the first view has no tag.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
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
    // Returns 0 for a null or unknown tag, the same "not found" value the layout lookup uses.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get yields null for any id other than 0, 1 or 2.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Lets bindings declared by the base-adapters library be resolved through this mapper as well.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The nested holder means the map is built only when a name is first requested; its ids match
   * the constants in BR.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(1, "VM");
      sKeys.put(0, "_all");
      sKeys.put(2, "model");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the exact tag strings that getDataBinder checks; each maps back to its R.layout id.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/bottom_cat_tag_search_fragment_0", R.layout.bottom_cat_tag_search_fragment);
      sKeys.put("layout/home_fragment_0", R.layout.home_fragment);
      sKeys.put("layout/nav_fragment_0", R.layout.nav_fragment);
      sKeys.put("layout/news_item_fragment_0", R.layout.news_item_fragment);
      sKeys.put("layout/video_activity_0", R.layout.video_activity);
    }
  }
}
