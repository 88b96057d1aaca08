package com.valdaria.proxybrowser

import android.app.Activity
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    /**
     * Each test gets its own server, which is stopped after it.
     */
    private val server = startServer()

    @After
    fun stopServer() = server.stop()

    private fun start(): LoginActivity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    private fun Activity.text(id: Int) = requireViewById<TextView>(id).text.toString()

    private fun Activity.visible(id: Int) = requireViewById<View>(id).visibility == View.VISIBLE

    /** Fills the fields, submits and waits for the banner that the answer shows. */
    private fun Activity.submit(vararg fields: Pair<Int, String>): String {
        fields.forEach { (id, value) -> requireViewById<EditText>(id).setText(value) }
        requireViewById<View>(R.id.btnSubmit).performClick()
        // Finishing also ends the wait, since a successful login leaves without showing the
        // banner.
        waitUntil { visible(R.id.banner) || isFinishing }
        return text(R.id.banner)
    }

    /**
     * Null when nothing was started.
     */
    private fun startedActivity(activity: Activity) = shadowOf(activity).nextStartedActivity?.component?.className

    @Test
    fun launcherShowsLoginFormAndSwitchFlipsToRegistration() {
        // Going through the launcher intent also checks which activity the manifest launches.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, launch).setup().get()

        assertEquals(app.getString(R.string.login_title), activity.text(R.id.title))
        assertEquals("Войти", activity.text(R.id.btnSubmit))
        // Login mode shows only identity and password; the login and name fields are hidden.
        assertFalse(activity.visible(R.id.loginField) || activity.visible(R.id.nameField))

        activity.requireViewById<View>(R.id.btnSwitch).performClick()
        assertEquals(app.getString(R.string.register_title), activity.text(R.id.title))
        assertTrue(activity.visible(R.id.loginField) && activity.visible(R.id.nameField))

        activity.requireViewById<View>(R.id.btnSwitch).performClick()
        assertEquals(app.getString(R.string.login_title), activity.text(R.id.title))
        assertFalse(activity.visible(R.id.loginField))
    }

    @Test
    fun registrationChecksItsFieldsThenCreatesAnInactiveAccount() {
        val activity = start()
        activity.requireViewById<View>(R.id.btnSwitch).performClick()

        // A 5-character password is rejected before anything is sent.
        assertEquals(
            "Укажите логин/email и пароль (от 6 символов)",
            activity.submit(R.id.inputLogin to "ivan", R.id.inputIdentity to "ivan@mail.example", R.id.inputPassword to "12345"),
        )
        // Fields keep their text between submits. Here only the login changes, to "iv", which is
        // too short.
        assertEquals("Логин: 3–32 символа, латиница/цифры/_", activity.submit(R.id.inputLogin to "iv", R.id.inputPassword to "secret1"))
        // Nothing was sent: the email is still free
        assertTrue(activity.submit(R.id.inputLogin to "ivan", R.id.inputName to "Иван").startsWith("Подписка неактивна"))
        // The login "ivan" is now taken, so a second registration with it fails.
        assertFalse(AuthApi.register("ivan", "other@mail.example", "secret1", "").ok)
    }

    @Test
    fun loginByLoginOrEmailAndWrongPassword() {
        // Registered through the API so the test begins on the login form.
        AuthApi.register("ivan", "ivan@mail.example", "secret1", "Иван")
        val activity = start()

        assertEquals("Неверный логин или пароль", activity.submit(R.id.inputIdentity to "ivan", R.id.inputPassword to "secret2"))
        // An inactive subscription shows the banner and keeps the user on the form.
        assertTrue(activity.submit(R.id.inputPassword to "secret1").startsWith("Подписка неактивна"))
        // The email matches regardless of letter case.
        assertTrue(activity.submit(R.id.inputIdentity to "IVAN@mail.example").startsWith("Подписка неактивна"))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun activeSubscriptionSavesSessionAndOpensHome() {
        AuthApi.register("ivan", "ivan@mail.example", "secret1", "Иван")
        // Marks the subscription active on the test server.
        server.activate("ivan")
        val activity = start()

        activity.submit(R.id.inputIdentity to "ivan", R.id.inputPassword to "secret1")

        assertTrue(activity.isFinishing)
        assertEquals(MainActivity::class.java.name, startedActivity(activity))
        assertEquals("Добро пожаловать в Browserly", ShadowToast.getTextOfLatestToast())
        assertTrue(SessionStore.token(app).isNotBlank() && SessionStore.subscriptionActive(app))
    }

    @Test
    fun storedSessionIsCheckedAtStart() {
        val account = AuthApi.register("ivan", "ivan@mail.example", "secret1", "Иван")
        server.activate("ivan")
        // A saved session makes the screen check it with the server at start instead of showing
        // the form.
        SessionStore.save(app, account.token, account.user, account.subscription)

        // Active on the server: home, and the saved subscription follows the server's
        var activity = start()
        waitUntil { activity.isFinishing }
        assertEquals(MainActivity::class.java.name, startedActivity(activity))
        assertTrue(SessionStore.subscriptionActive(app))

        // Server unreachable: the saved active subscription lets the user in
        server.stop()
        activity = start()
        waitUntil { activity.isFinishing }
        assertEquals(MainActivity::class.java.name, startedActivity(activity))

        // A server that rejects the token: the session is dropped and the form shown
        val other = startServer()
        activity = start()
        // Waits on the cleared token, since a rejected session shows no banner.
        waitUntil { SessionStore.token(app).isBlank() }
        other.stop()
        assertFalse(activity.isFinishing || activity.visible(R.id.banner))
        assertTrue(activity.requireViewById<View>(R.id.btnSubmit).isEnabled)
    }

    @Test
    fun updateIsOfferedOnlyWhenTheServerHasANewerVersion() {
        val activity = start()
        // The default server offers no newer version, and after it stops the check fails quietly.
        // Either way no dialog appears.
        runBlocking { AppUpdate.check(activity) }
        server.stop()
        runBlocking { AppUpdate.check(activity) }
        assertNull(latestDialog())

        // Version 2 is taken to be above this build's code. start() alone brings the dialog, so
        // the screen runs the check itself.
        val newer = startServer(latestVersion = 2)
        val updating = start()
        waitUntil { latestDialog() != null }
        confirmLatestDialog()
        newer.stop()
        // The download address is served beside the API, not under /api.
        assertEquals(
            Uri.parse(newer.baseUrl().removeSuffix("/api") + "/download/browserly-2.apk"),
            shadowOf(updating).nextStartedActivity.data,
        )
    }
}
