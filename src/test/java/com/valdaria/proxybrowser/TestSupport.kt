package com.valdaria.proxybrowser

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import accountserver.AccountServer
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

val app: Context get() = RuntimeEnvironment.getApplication()

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until the condition holds, while network calls finish on their own threads. */
fun waitUntil(condition: () -> Boolean) {
    repeat(400) {
        idle()
        if (condition()) return
        Thread.sleep(25)
    }
    throw AssertionError("condition not met in time")
}

/** Starts the stand-in server and points the app at it. */
fun startServer(latestVersion: Int = 1): AccountServer =
    AccountServer(0, latestVersion).also { System.setProperty("proxybrowser.api", it.baseUrl()) }

/** Signs in as the app does: an account whose subscription the test activates, a saved session, then the start. */
fun signedInHome(server: AccountServer): ActivityController<MainActivity> {
    val account = AuthApi.register("ivan", "ivan@mail.example", "secret1", "Иван")
    server.activate("ivan")
    SessionStore.save(app, account.token, account.user, account.subscription)
    return openHome()
}

/** The start with a saved session: LoginActivity checks it and hands on to MainActivity. */
fun openHome(): ActivityController<MainActivity> {
    val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    waitUntil { login.isFinishing }
    return Robolectric.buildActivity(MainActivity::class.java, shadowOf(login).nextStartedActivity).setup()
}

fun <T : View> View.descendants(type: Class<T>): List<T> =
    listOfNotNull(type.takeIf { it.isInstance(this) }?.cast(this)) +
        ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).descendants(type) } } ?: emptyList())

fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

/** Presses the latest dialog's positive button and lets its click run. */
fun confirmLatestDialog() {
    (latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    idle()
}
