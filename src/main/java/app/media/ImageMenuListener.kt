/*
 * Shows the options popup for one image row. It records the tapped position in the images
 * fragment, inflates the image options menu and sends item clicks to that fragment. It then forces
 * the item icons to show through reflection before showing the popup.
 */
package app.media

import android.view.View
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import com.pellania.coloreyes.R
import com.pellania.coloreyes.ui.fragments.MyImagesFragment

class ImageMenuListener(val imagesFragment: MyImagesFragment) : (@ParameterName(name = "view") View, @ParameterName(name = "position") Int) -> Unit {

    override fun invoke(view: View, position: Int) {
        // This is set before the popup shows, so it still holds this row when the fragment handles
        // the click.
        imagesFragment.selectedPosition = position

        val popup = PopupMenu(imagesFragment.mainActivity, view)
        val inflater = popup.menuInflater
        inflater.inflate(R.menu.menu_images_options, popup.menu)
        popup.setOnMenuItemClickListener(imagesFragment)
        // The popup helper is private; reach it to show the item icons
        try {
            val fieldMPopup = PopupMenu::class.java.getDeclaredField("mPopup")
            fieldMPopup.isAccessible = true
            val mPopup = fieldMPopup.get(popup)
            (mPopup as MenuPopupHelper).setForceShowIcon(true)
        } catch (e: Exception) {
            // A failed field lookup or cast is only logged; the popup still shows, but without
            // forced icons.
            e.printStackTrace()
        }
        popup.show()
    }
}
