/*
 * Binds the tab strip and ViewPager2 of the fragment_analysis_tab layout, whose root must be a
 * LinearLayout. inflate builds the layout and passes it to bind. bind finds both children in order
 * and throws, naming the first one that is absent.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import net.gallatia.uklotto.R;

public final class AnalysisTabBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by the ID analysis_tab.
   */
  @NonNull
  public final TabLayout tabLayout;

  /**
   * Looked up by the ID analysis_viewpager.
   */
  @NonNull
  public final ViewPager2 viewPager;

  private AnalysisTabBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnalysisTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_analysis_tab, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnalysisTabBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.analysis_tab;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.analysis_viewpager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new AnalysisTabBinding((LinearLayout) rootView, tabLayout, viewPager);
    }
    // Reached only via break, with id holding either analysis_tab or analysis_viewpager, whichever
    // was missing first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
