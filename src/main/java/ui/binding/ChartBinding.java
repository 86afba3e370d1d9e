/*
 * Binds the fragment_chart layout's zoomable chart image, progress bar, refresh layout and ad
 * container, plus the root itself. inflate inflates the layout and defers to bind. bind requires
 * each child in order and throws on the first one that is missing.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.ortiz.touchview.TouchImageView;

import net.gallatia.uklotto.R;

public final class ChartBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView; bind casts the root once and stores it in both fields.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final FrameLayout adViewContainer;

  /**
   * Looked up by the ID imgStatChart.
   */
  @NonNull
  public final TouchImageView chartImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private ChartBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout container,
      @NonNull FrameLayout adViewContainer, @NonNull TouchImageView chartImage,
      @NonNull ProgressBar progressBar, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.container = container;
    this.adViewContainer = adViewContainer;
    this.chartImage = chartImage;
    this.progressBar = progressBar;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout root that bind casts.
    View root = inflater.inflate(R.layout.fragment_chart, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChartBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException before a missing child could be reported.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.ad_view_container;
      FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.imgStatChart;
      TouchImageView chartImage = ViewBindings.findChildViewById(rootView, id);
      if (chartImage == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      return new ChartBinding((RelativeLayout) rootView, container, adViewContainer, chartImage,
          progressBar, refreshLayout);
    }
    // Reached only after a break; the message names the first of the four child IDs that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
