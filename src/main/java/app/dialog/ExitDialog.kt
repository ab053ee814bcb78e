/*
 * Shows a confirm dialog with an optional title, message and two buttons, and fills an ad card
 * from a native ad the host activity holds. onCreateView builds the binding only when every
 * required view is found. onViewCreated wires the buttons, restores the texts and hides any view
 * whose text is null. onStart fills the ad card each time the dialog starts. Callers set the texts
 * and onConfirm before showing it, and every binding!! access relies on running between
 * onCreateView and onDestroyView.
 */
package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.actions.ViewUtilsKt.hideView
import app.actions.ViewUtilsKt.showView
import databinding.DialogExitBinding
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import com.pellania.coloreyes.MainActivity
import com.pellania.coloreyes.R

class ExitDialog : AppCompatDialogFragment() {
    /**
     * Null outside the view's lifetime: set in onCreateView and cleared in onDestroyView so the
     * fragment holds no views after they are destroyed.
     */
    var binding: DialogExitBinding? = null

    /**
     * Each of the four texts is optional: null hides the matching view in onViewCreated, and all
     * four survive recreation through onSaveInstanceState.
     */
    var titleText: String? = null

    var messageText: String? = null

    var okText: String? = null

    var cancelText: String? = null

    /**
     * Run after OK dismisses the dialog. It is not saved with the texts, so a recreated dialog has
     * it null and closes itself in onViewCreated.
     */
    var onConfirm: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val inflate = inflater.inflate(R.layout.diag_exit_with_ad, container, false)
        // lookupId always holds the id being looked up, so the exception names the first view that
        // was missing.
        var lookupId = R.id.cancel
        val cancel = inflate.findViewById<Button?>(R.id.cancel)
        if (cancel != null) {
            // The root must be a ConstraintLayout; another root type fails here with a
            // ClassCastException rather than the missing-view message.
            val rootLayout = inflate as ConstraintLayout
            lookupId = R.id.message
            val message = inflate.findViewById<TextView?>(R.id.message)
            if (message != null) {
                lookupId = R.id.native_ad_card
                val nativeAdCard = inflate.findViewById<CardView?>(R.id.native_ad_card)
                if (nativeAdCard != null) {
                    lookupId = R.id.native_ad_placeholder
                    val nativeAdPlaceholder =
                        inflate.findViewById<FrameLayout?>(R.id.native_ad_placeholder)
                    if (nativeAdPlaceholder != null) {
                        lookupId = R.id.ok
                        val ok = inflate.findViewById<Button?>(R.id.ok)
                        if (ok != null) {
                            lookupId = R.id.title
                            val title = inflate.findViewById<TextView?>(R.id.title)
                            if (title != null) {
                                // Reached only when all six lookups returned a view, so the
                                // binding never holds a null child.
                                this.binding = DialogExitBinding(
                                    cancel,
                                    rootLayout,
                                    message,
                                    nativeAdCard,
                                    nativeAdPlaceholder,
                                    ok,
                                    title
                                )
                                return rootLayout
                            }
                        }
                    }
                }
            }
        }
        // Only reached when a lookup returned null; lookupId still holds that view's id, so if
        // only title is missing the message names the title id in package:id/title form.
        val missingId = inflate.getResources().getResourceName(lookupId)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    /**
     * Runs on every start, so the ad is rebuilt each time the dialog becomes visible. With no
     * matching activity or no ad it returns before touching the card, which keeps its layout
     * visibility.
     */
    override fun onStart() {
        super.onStart()
        val activity = getActivity() as? MainActivity
        if (activity == null || activity.nativeAdHolder == null) {
            return
        }
        showView(this.binding!!.nativeAdCard)
        val nativeAdView = layoutInflater.inflate(R.layout.ad_unified, null) as NativeAdView
        val nativeAdHolder = activity.nativeAdHolder!!
        // Registering each asset view lets the getters below return it and tells the ad view which
        // child shows which asset.
        nativeAdView.setMediaView(nativeAdView.findViewById<MediaView>(R.id.ad_media))
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline))
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body))
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action))
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon))
        nativeAdView.setPriceView(nativeAdView.findViewById(R.id.ad_price))
        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars))
        nativeAdView.setStoreView(nativeAdView.findViewById(R.id.ad_store))
        nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser))
        (nativeAdView.getHeadlineView() as TextView?)!!
            .setText(nativeAdHolder.headline)
        val mediaContent = nativeAdHolder.mediaContent
        if (mediaContent != null) {
            nativeAdView.getMediaView()!!
                .setMediaContent(mediaContent)
        }
        // Missing text assets are made INVISIBLE, so they keep their space and the layout does not
        // shift.
        if (nativeAdHolder.body == null) {
            nativeAdView.getBodyView()!!.setVisibility(View.INVISIBLE)
        } else {
            nativeAdView.getBodyView()!!.setVisibility(View.VISIBLE)
            (nativeAdView.getBodyView() as TextView?)!!
                .setText(nativeAdHolder.body)
        }
        if (nativeAdHolder.callToAction == null) {
            nativeAdView.getCallToActionView()!!.setVisibility(View.INVISIBLE)
        } else {
            nativeAdView.getCallToActionView()!!.setVisibility(View.VISIBLE)
            (nativeAdView.getCallToActionView() as Button?)!!
                .setText(nativeAdHolder.callToAction)
        }
        // Unlike the other assets, a missing icon is GONE and gives up its space.
        if (nativeAdHolder.icon == null) {
            nativeAdView.getIconView()!!.setVisibility(View.GONE)
        } else {
            (nativeAdView.getIconView() as ImageView?)!!
                .setImageDrawable(nativeAdHolder.icon!!.drawable)
            nativeAdView.getIconView()!!.setVisibility(View.VISIBLE)
        }
        if (nativeAdHolder.price == null) {
            nativeAdView.getPriceView()!!.setVisibility(View.INVISIBLE)
        } else {
            nativeAdView.getPriceView()!!.setVisibility(View.VISIBLE)
            (nativeAdView.getPriceView() as TextView?)!!
                .setText(nativeAdHolder.price)
        }
        if (nativeAdHolder.store == null) {
            nativeAdView.getStoreView()!!.setVisibility(View.INVISIBLE)
        } else {
            nativeAdView.getStoreView()!!.setVisibility(View.VISIBLE)
            (nativeAdView.getStoreView() as TextView?)!!
                .setText(nativeAdHolder.store)
        }
        // The rating is converted with toFloat because RatingBar takes a float.
        if (nativeAdHolder.starRating == null) {
            nativeAdView.getStarRatingView()!!.setVisibility(View.INVISIBLE)
        } else {
            (nativeAdView.getStarRatingView() as RatingBar?)!!
                .setRating(
                    nativeAdHolder.starRating!!.toFloat()
                )
            nativeAdView.getStarRatingView()!!.setVisibility(View.VISIBLE)
        }
        if (nativeAdHolder.advertiser == null) {
            nativeAdView.getAdvertiserView()!!.setVisibility(View.INVISIBLE)
        } else {
            (nativeAdView.getAdvertiserView() as TextView?)!!
                .setText(nativeAdHolder.advertiser)
            nativeAdView.getAdvertiserView()!!.setVisibility(View.VISIBLE)
        }
        nativeAdView.setNativeAd(nativeAdHolder)
        // Clearing first keeps repeated onStart calls from stacking one ad view per start in the
        // placeholder.
        this.binding!!.nativeAdPlaceholder.removeAllViews()
        this.binding!!.nativeAdPlaceholder.addView(nativeAdView)
    }

    /**
     * Only the four texts are saved; onConfirm is not.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("titleText", this.titleText)
        outState.putString("messageText", this.messageText)
        outState.putString("okText", this.okText)
        outState.putString("cancelText", this.cancelText)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (onConfirm == null) {
            // Deferred with post so the dismissal runs after this method finishes setting up the
            // views. Without a callback OK would do nothing, so the dialog closes itself.
            view.post(Runnable { dismiss() })
        }
        val onClickListener: View.OnClickListener = View.OnClickListener { clicked: View? ->
            val id = clicked!!.getId()
            if (id == R.id.cancel) {
                this@ExitDialog.dismiss()
            } else if (id == R.id.ok) {
                // Dismissal comes before the callback, so the callback runs while the dialog is
                // already closing.
                this@ExitDialog.dismiss()
                if (onConfirm != null) {
                    onConfirm!!.invoke()
                }
            }
        }
        this.binding!!.ok.setOnClickListener(onClickListener)
        this.binding!!.cancel.setOnClickListener(onClickListener)
        // Saved texts replace the fields before the views are filled below; a key saved as null
        // reads back as null, so a hidden view stays hidden.
        if (savedInstanceState != null) {
            this.titleText = savedInstanceState.getString("titleText")
            this.messageText = savedInstanceState.getString("messageText")
            this.okText = savedInstanceState.getString("okText")
            this.cancelText = savedInstanceState.getString("cancelText")
        }
        if (this.titleText == null) {
            hideView(this.binding!!.title)
        } else {
            showView(this.binding!!.title)
            this.binding!!.title.setText(this.titleText)
        }
        // Unlike the title, the message is never shown again here, so when text is present its
        // visibility comes from the layout.
        if (this.messageText == null) {
            hideView(this.binding!!.message)
        } else {
            this.binding!!.message.setText(this.messageText)
        }
        // A null button text hides that button, so okText "Yes" with cancelText null leaves a
        // single OK button.
        if (this.okText != null) {
            this.binding!!.ok.setText(this.okText)
        } else {
            hideView(this.binding!!.ok)
        }
        if (this.cancelText != null) {
            this.binding!!.cancel.setText(this.cancelText)
        } else {
            hideView(this.binding!!.cancel)
        }
        val dialog: Dialog? = this.dialog
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow()!!
                .setBackgroundDrawableResource(R.drawable.selector_diag_bg)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }
}
