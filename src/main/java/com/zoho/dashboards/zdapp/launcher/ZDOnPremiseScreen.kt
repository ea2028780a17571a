/*
 * Renders ZDOnPremiseState without holding any state of its own: every value and flag comes from
 * the state, and every edit or tap goes out through a callback, so the view model owns the form.
 * The step decides which inputs appear. The error block appears only when an error kind is set,
 * and isLoading swaps the continue button for a spinner. Back, cancel and the sample gallery
 * button show in every state.
 */
package com.zoho.dashboards.zdapp.launcher

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.zoho.dashboards.zdapp.R

/**
 * The on-premise login form: the server URL first, then the OAuth client when the server does
 * not hand one out. Errors show with a retry (which trusts the host after a certificate error)
 * and a dismiss.
 */
@Composable
fun ZDOnPremiseScreen(
    state: ZDOnPremiseState,
    onServerUrlChanged: (String) -> Unit,
    onClientIdChanged: (String) -> Unit,
    onClientSecretChanged: (String) -> Unit,
    onScopesChanged: (String) -> Unit,
    onSubmit: () -> Unit,
    onBack: () -> Unit,
    onCancel: () -> Unit,
    onRetry: () -> Unit,
    onDismissError: () -> Unit,
    onOpenSampleGallery: () -> Unit,
) {
    Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(stringResource(R.string.zd_launcher_on_premise), style = MaterialTheme.typography.headlineSmall)
            // Only the current step's fields are drawn; the other step's values stay in the state
            // untouched.
            when (state.step) {
                ZDOnPremiseStep.ServerUrl -> OutlinedTextField(
                    state.serverUrl, onServerUrlChanged, Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.zd_onpremise_server_url)) }, singleLine = true,
                )
                ZDOnPremiseStep.Credentials -> {
                    OutlinedTextField(
                        state.clientId, onClientIdChanged, Modifier.fillMaxWidth(),
                        label = { Text(stringResource(R.string.zd_onpremise_client_id)) }, singleLine = true,
                    )
                    // Masked on screen only; the state still holds the secret as plain text.
                    OutlinedTextField(
                        state.clientSecret, onClientSecretChanged, Modifier.fillMaxWidth(),
                        label = { Text(stringResource(R.string.zd_onpremise_client_secret)) }, singleLine = true,
                        visualTransformation = PasswordVisualTransformation(),
                    )
                    OutlinedTextField(
                        state.scopes, onScopesChanged, Modifier.fillMaxWidth(),
                        label = { Text(stringResource(R.string.zd_onpremise_scopes)) }, singleLine = true,
                    )
                }
            }
            // The detail message is added on a new line only together with an error kind; a detail
            // without a kind is never drawn.
            state.error?.let { error ->
                Text(
                    stringResource(error.messageRes()) + (state.errorMessage?.let { "\n$it" } ?: ""),
                    color = MaterialTheme.colorScheme.error,
                )
                Row {
                    TextButton(onClick = onRetry) { Text(stringResource(R.string.zd_onpremise_retry)) }
                    TextButton(onClick = onDismissError) { Text(stringResource(R.string.zd_onpremise_dismiss)) }
                }
            }
            // While loading, the continue button is gone, so the form cannot be submitted again
            // from it until the fetch ends.
            if (state.isLoading) {
                CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
            } else {
                Button(onClick = onSubmit, Modifier.fillMaxWidth()) { Text(stringResource(R.string.zd_onpremise_continue)) }
            }
            Row {
                TextButton(onClick = onBack) { Text(stringResource(R.string.zd_launcher_back)) }
                TextButton(onClick = onCancel) { Text(stringResource(R.string.zd_onpremise_cancel)) }
            }
            TextButton(onClick = onOpenSampleGallery) { Text(stringResource(R.string.zd_launcher_sample_gallery)) }
        }
    }
}

/**
 * The when is exhaustive, so a new error kind will not compile until it gets a message here.
 */
private fun ZDOnPremiseError.messageRes(): Int = when (this) {
    ZDOnPremiseError.EmptyUrl -> R.string.zd_onpremise_error_empty_url
    ZDOnPremiseError.InvalidUrl -> R.string.zd_onpremise_error_invalid_url
    ZDOnPremiseError.NoNetwork -> R.string.zd_onpremise_error_no_network
    ZDOnPremiseError.ServerError -> R.string.zd_onpremise_error_server
    ZDOnPremiseError.UntrustedCertificate -> R.string.zd_onpremise_error_untrusted
    ZDOnPremiseError.EmptyCredentials -> R.string.zd_onpremise_error_credentials
}
