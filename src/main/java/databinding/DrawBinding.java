/*
 * Binds fragment_draw to typed fields. inflate builds the layout and bind looks up seven ball
 * images in a loop, then four more views. It returns a binding or throws with the first missing
 * ID.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import net.gallatia.uklotto.R;

/**
 * Holds the required views of fragment_draw. The seven ball fields are the views that
 * DrawFragment also finds by imDrawBall1..imDrawBall7 for the animation: ball0 is imDrawBall1,
 * ball6 is imDrawBall7.
 */
public final class DrawBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ball0;

  @NonNull
  public final ImageView ball1;

  @NonNull
  public final ImageView ball2;

  @NonNull
  public final ImageView ball3;

  @NonNull
  public final ImageView ball4;

  @NonNull
  public final ImageView ball5;

  @NonNull
  public final ImageView ball6;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final FrameLayout nativeAdContainer;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final ToggleButton toggle;

  /**
   * balls must have at least seven entries; their order becomes ball0 to ball6.
   */
  private DrawBinding(@NonNull RelativeLayout rootView, @NonNull ImageView[] balls,
      @NonNull FrameLayout bannerContainer, @NonNull FrameLayout nativeAdContainer,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull ToggleButton toggle) {
    this.rootView = rootView;
    this.ball0 = balls[0];
    this.ball1 = balls[1];
    this.ball2 = balls[2];
    this.ball3 = balls[3];
    this.ball4 = balls[4];
    this.ball5 = balls[5];
    this.ball6 = balls[6];
    this.bannerContainer = bannerContainer;
    this.nativeAdContainer = nativeAdContainer;
    this.swipeRefresh = swipeRefresh;
    this.toggle = toggle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets this layout's root; parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_draw, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only the first missing view in check order is reported. A non-RelativeLayout root passes the
   * checks, then fails the final cast.
   */
  @NonNull
  public static DrawBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The order of this array decides which field gets which view, so reordering it reassigns
      // the balls.
      int[] ballIds = {R.id.imDrawBall1, R.id.imDrawBall2, R.id.imDrawBall3, R.id.imDrawBall4,
          R.id.imDrawBall5, R.id.imDrawBall6, R.id.imDrawBall7};
      ImageView[] balls = new ImageView[ballIds.length];
      for (int i = 0; i < ballIds.length; i++) {
        // id is set before the lookup, so a break reports the ball that failed; later balls are
        // not searched.
        id = ballIds[i];
        balls[i] = ViewBindings.findChildViewById(rootView, id);
        if (balls[i] == null) {
          break missingId;
        }
      }

      // ad_view_container maps to bannerContainer here, and later toggleDraw maps to toggle.
      id = R.id.ad_view_container;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.native_ad_container;
      FrameLayout nativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContainer == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toggleDraw;
      ToggleButton toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      // The array from the loop is passed on whole, and the constructor copies its first seven
      // entries into fields.
      return new DrawBinding((RelativeLayout) rootView, balls, bannerContainer, nativeAdContainer,
          swipeRefresh, toggle);
    }
    // Reached only through a break; getResourceName expands the ID into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
