package com.pellania.coloreyes.ui.fragments

import app.actions.Eye
import com.pellania.coloreyes.MainActivity
import history.HistoryTask

/** Addition of an eye pair to the photo: the primary-list eye and the secondary-list eye. */
class AddEyesTask(
    activity: MainActivity,
    val primaryEye: Eye?,
    val secondaryEye: Eye?
) : HistoryTask(activity) {

    override fun undo() {
        // Does nothing when no MainFragment is found. Either eye may be null.
        getMainFragment()?.removeEyesFromPhoto(primaryEye, secondaryEye)
    }

    override fun redo() {
        getMainFragment()?.addEyesToPhoto(primaryEye, secondaryEye, false)
    }
}
