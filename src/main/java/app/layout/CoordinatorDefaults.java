/*
 * Gathers shared static values, namely an empty d_2 array, a singleton INSTANCE, an ai built with
 * 3, an e11 lock object and two attribute id arrays for coordinator and child layout attributes.
 */
package app.layout;

import com.pellania.coloreyes.R;

import d5.ai;
import d5.ds0;
import d5.e11;

import j8.d_2;

import y3.p_2;

public final class CoordinatorDefaults implements ds0 {
   public static final d_2[] EMPTY_ITEMS = new d_2[0];
   public static final CoordinatorDefaults INSTANCE = new CoordinatorDefaults();
   public static final ai pool = new ai(3);
   public static final e11 sharedLock = new e11();
   public static final int[] COORDINATOR_ATTRS = {R.attr.keylines, R.attr.statusBarBackground};
   public static final int[] CHILD_LAYOUT_ATTRS = {android.R.attr.layout_gravity, R.attr.layout_anchor, R.attr.layout_anchorGravity, R.attr.layout_behavior,
         R.attr.layout_dodgeInsetEdges, R.attr.layout_insetEdge, R.attr.layout_keyline};

   /**
    * The cast throws ClassCastException for any argument that is not a p_2.a_2; otherwise it just
    * calls b.
    */
   @Override
   public void d_5(Object callback) {
      ((p_2.a_2)callback).b();
   }
}
