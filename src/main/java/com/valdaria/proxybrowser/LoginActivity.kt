/*
 * Shows a login and registration form, but first tries to reuse a stored session token before the
 * user types anything. onCreate launches a coroutine that checks the token with AuthApi.me off the
 * main thread. Depending on the answer it opens MainActivity, clears the session or re-enables the
 * form, and then runs AppUpdate.check unless the activity is finishing. setMode switches the form
 * through the registerMode flag, which submit reads to choose between AuthApi.login and
 * AuthApi.register. Successful results go to SessionStore, and every message goes to the shared
 * banner view.
 */
package com.valdaria.proxybrowser

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.valdaria.proxybrowser.databinding.ActivityLoginBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginActivity : AppCompatActivity() {
    private lateinit var binding: ActivityLoginBinding
    /**
     * False means login and true means registration; only setMode writes it, and submit reads it
     * to pick the request.
     */
    private var registerMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Try to resume a stored session before showing the login form
        lifecycleScope.launch {
            val existing = SessionStore.token(this@LoginActivity)
            if (existing.isNotBlank()) {
                // Submit stays disabled while the token check runs, so the form cannot be sent
                // while the check is still pending.
                binding.btnSubmit.isEnabled = false
                binding.banner.visibility = android.view.View.VISIBLE
                binding.banner.text = "Проверяем сессию…"
                binding.banner.setTextColor(getColor(R.color.muted))

                val me = withContext(Dispatchers.IO) { AuthApi.me(existing) }
                // Only a successful response whose subscription has active=true goes straight in;
                // a success with an inactive or missing subscription falls through to the form.
                if (me.ok && me.subscription?.optBoolean("active") == true) {
                    SessionStore.save(this@LoginActivity, existing, me.user, me.subscription)
                    goMain()
                    return@launch
                }

                // Drop the session only when the server rejected it; otherwise fall back to the cached subscription state
                if (!me.ok && isAuthRejected(me.error)) {
                    SessionStore.clear(this@LoginActivity)
                } else if (!me.ok && SessionStore.subscriptionActive(this@LoginActivity)) {
                    goMain()
                    return@launch
                }

                binding.btnSubmit.isEnabled = true
                binding.banner.visibility = android.view.View.GONE
            }
            // Reached when there is no token or when the form is shown again; the goMain paths
            // return before this.
            if (!isFinishing) {
                AppUpdate.check(this@LoginActivity)
            }
        }

        binding.btnSwitch.setOnClickListener { setMode(!registerMode) }
        binding.btnSubmit.setOnClickListener { submit() }
        setMode(false)
    }

    /**
     * Matches substrings of the lowercased error, so for example any error containing "401" counts
     * as a rejection, and everything else counts as transient.
     */
    private fun isAuthRejected(error: String): Boolean {
        val e = error.lowercase()
        return e.contains("войти") || e.contains("401") || e.contains("неверн")
    }

    private fun setMode(register: Boolean) {
        registerMode = register
        binding.title.setText(if (register) R.string.register_title else R.string.login_title)
        binding.lead.setText(if (register) R.string.register_lead else R.string.login_lead)
        binding.loginField.visibility = if (register) android.view.View.VISIBLE else android.view.View.GONE
        binding.nameField.visibility = if (register) android.view.View.VISIBLE else android.view.View.GONE
        binding.identityLabel.text = if (register) "Email" else "Логин или email"
        binding.inputIdentity.hint = if (register) "you@example.com" else "Логин или почта"
        binding.btnSubmit.text = if (register) "Создать аккаунт" else "Войти"
        binding.switchLabel.text = if (register) "Уже есть аккаунт?" else "Нет аккаунта?"
        binding.btnSwitch.text = if (register) "Войти" else "Регистрация"
        binding.banner.visibility = android.view.View.GONE
    }

    private fun submit() {
        val identity = binding.inputIdentity.text?.toString()?.trim().orEmpty()
        val password = binding.inputPassword.text?.toString().orEmpty()
        // A blank identity or a password of five or fewer characters stops here, with no request
        // sent.
        if (identity.isBlank() || password.length < 6) {
            showError("Укажите логин/email и пароль (от 6 символов)")
            return
        }

        binding.btnSubmit.isEnabled = false
        binding.banner.visibility = android.view.View.GONE

        lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                if (!registerMode) {
                    AuthApi.login(identity, password)
                } else {
                    val login = binding.inputLogin.text?.toString()?.trim().orEmpty()
                    val name = binding.inputName.text?.toString()?.trim().orEmpty()
                    // For example, "ab" fails as too short while "user_1" passes; a failure builds
                    // a local Result, so no request is made.
                    if (!login.matches(Regex("^[A-Za-z0-9_]{3,32}$"))) {
                        AuthApi.Result(false, "Логин: 3–32 символа, латиница/цифры/_")
                    } else {
                        // A blank display name falls back to the login.
                        AuthApi.register(login, identity, password, name.ifBlank { login })
                    }
                }
            }

            // Re-enabled before the result is checked, so the user can retry after any failure.
            binding.btnSubmit.isEnabled = true
            // A reply without a token counts as a failure even if ok is true; a blank error gets a
            // generic message.
            if (!result.ok || result.token.isBlank()) {
                showError(result.error.ifBlank { "Не удалось войти" })
                return@launch
            }

            // The session is saved even when the subscription is inactive, so the token check in
            // onCreate finds it on the next start.
            SessionStore.save(this@LoginActivity, result.token, result.user, result.subscription)
            if (result.subscription?.optBoolean("active") == true) {
                android.widget.Toast.makeText(this@LoginActivity, "Добро пожаловать в Browserly", android.widget.Toast.LENGTH_SHORT).show()
                goMain()
            } else {
                showError("Подписка неактивна. Активируйте ключ на browserly.example")
            }
        }
    }

    private fun showError(message: String) {
        binding.banner.visibility = android.view.View.VISIBLE
        binding.banner.text = message
        binding.banner.setTextColor(getColor(R.color.danger))
    }

    private fun goMain() {
        startActivity(Intent(this, MainActivity::class.java))
        // finish removes the login screen, so going Back from MainActivity does not return here.
        finish()
    }
}
