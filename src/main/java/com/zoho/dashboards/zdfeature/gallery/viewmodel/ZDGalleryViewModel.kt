/*
 * Keeps the sample gallery's state in three parts. A workspace producer is created and loaded as
 * the view model starts. One flow holds the open workspace. Another holds dashboards copied from a
 * per-workspace producer. open and closeWorkspace move between the two levels, and each producer
 * is handed viewModelScope, where the dashboards collection is also launched.
 */
package com.zoho.dashboards.zdfeature.gallery.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.GalleryDashboard
import unnamed.Producer
import unnamed.ProducerState
import unnamed.ZDWorkspace

fun interface ZDGalleryProducerProvider {
    fun create(scope: CoroutineScope): Producer<List<ZDWorkspace>>
}

fun interface ZDGalleryDashboardListProducerProvider {
    fun create(workspaceId: Long, scope: CoroutineScope): Producer<List<GalleryDashboard>>
}

/** The sample gallery: its workspaces and, once one is opened, that workspace's dashboards. */
class ZDGalleryViewModel(
    galleryProducerProvider: ZDGalleryProducerProvider,
    private val dashboardListProducerProvider: ZDGalleryDashboardListProducerProvider,
) : ViewModel() {
    private val galleryProducer = galleryProducerProvider.create(viewModelScope)
    val workspaces: StateFlow<ProducerState<List<ZDWorkspace>>> = galleryProducer.state

    private val _openWorkspace = MutableStateFlow<ZDWorkspace?>(null)
    val openWorkspace: StateFlow<ZDWorkspace?> = _openWorkspace.asStateFlow()

    private val _dashboards = MutableStateFlow(ProducerState<List<GalleryDashboard>>(emptyList()))
    val dashboards: StateFlow<ProducerState<List<GalleryDashboard>>> = _dashboards.asStateFlow()
    /**
     * The collection that copies the open workspace's producer state into _dashboards. It is
     * cancelled before another starts, so an older workspace's results can't overwrite a newer
     * one's.
     */
    private var dashboardsJob: Job? = null

    init {
        galleryProducer.load()
    }

    fun open(workspace: ZDWorkspace) {
        _openWorkspace.value = workspace
        dashboardsJob?.cancel()
        val producer = dashboardListProducerProvider.create(workspace.id, viewModelScope)
        // Collection is launched before load, and a state flow hands over its latest value, so
        // _dashboards ends on the producer's latest state.
        dashboardsJob = viewModelScope.launch { producer.state.collect { _dashboards.value = it } }
        producer.load()
    }

    /** Back from a workspace's dashboards to the workspaces; false when already there. */
    fun closeWorkspace(): Boolean {
        if (_openWorkspace.value == null) return false
        dashboardsJob?.cancel()
        _openWorkspace.value = null
        // Reset so that opening a workspace doesn't briefly show the previous one's dashboards.
        _dashboards.value = ProducerState(emptyList())
        return true
    }

    companion object {
        fun factory(
            galleryProducerProvider: ZDGalleryProducerProvider,
            dashboardListProducerProvider: ZDGalleryDashboardListProducerProvider,
        ): ViewModelProvider.Factory = viewModelFactory {
            // Lets the lifecycle library build the view model with its two providers.
            initializer { ZDGalleryViewModel(galleryProducerProvider, dashboardListProducerProvider) }
        }
    }
}
