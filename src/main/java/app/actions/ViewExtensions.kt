package app.actions

import android.graphics.RectF
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.pellania.coloreyes.MainActivity

/**
 * Kotlin forms of the ViewUtilsKt helpers, for the callers that use them as extensions or
 * top-level functions.
 */
fun View.showView() = ViewUtilsKt.showView(this)

/**
 * Each helper passes its receiver and arguments to ViewUtilsKt unchanged.
 */
fun View.hideView() = ViewUtilsKt.hideView(this)

fun parseRectF(str: String): RectF = ViewUtilsKt.parseRectF(str)

/** A cancelable yes/no confirmation with an optional title. */
fun AppCompatActivity.showDialog(titleId: Int?, messageId: Int?, positiveCallback: (() -> Unit)? = null, negativeCallback: (() -> Unit)? = null) =
    ViewUtilsKt.showConfirmationDialogWithIds(this, titleId, messageId, 0, 0, positiveCallback, negativeCallback, 28)

/**
 * This only renames the parameters. Despite their names, positiveMessage and negativeMessage are
 * the callbacks, not text.
 */
fun AppCompatActivity.showConfirmationDialog(title: Int? = null, message: Int? = null, positiveMessage: (() -> Unit)? = null, negativeMessage: (() -> Unit)? = null) =
    showDialog(title, message, positiveMessage, negativeMessage)

fun MainActivity.showYesNoDialog(message: String, onYes: (() -> Unit)?) = ViewUtilsKt.showYesNoDialog(this, message, onYes)

/**
 * onOk may be null. Title and message are plain strings here, not resource ids as in showDialog.
 */
fun MainActivity.showFinalAlertDialog(title: String?, message: String?, onOk: (() -> Unit)?) = ViewUtilsKt.showFinalAlertDialog(this, title, message, onOk)
