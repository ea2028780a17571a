package com.zoho.dashboards.zdapp.push

import unnamed.OperationResult
import unnamed.PushRegistrationRequest
import unnamed.UserKeyHolder

/**
 * The push backend's device endpoints. Each call may be skipped (SkippedResult) when the app has
 * no data service to reach, which the registrar treats differently from a failure.
 */
interface ZDPushTokenGateway {
    suspend fun fetchInstallationId(): OperationResult<String>

    suspend fun register(request: PushRegistrationRequest): OperationResult<UserKeyHolder>

    suspend fun unregister(request: PushRegistrationRequest): OperationResult<Unit>
}
