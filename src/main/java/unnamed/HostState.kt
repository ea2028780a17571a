package unnamed

import androidx.lifecycle.ViewModelProvider

/** What a settings detail pane needs to build its view model. */
class HostState(val factory: ViewModelProvider.Factory)
