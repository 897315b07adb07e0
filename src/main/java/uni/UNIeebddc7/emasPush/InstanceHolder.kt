package uni.UNIeebddc7.emasPush

/**
 * Keeps the latest push click and hands it to the JS side through ThirdPushModule. A click that
 * arrives before the module exists waits here until the module is set.
 */
class InstanceHolder private constructor() {
    private var module: ThirdPushModule? = null
    private var pendingClick: Triple<String, String, Map<String, String>>? = null

    @Synchronized
    fun setModule(module: ThirdPushModule?) {
        this.module = module
        val click = pendingClick ?: return
        if (module != null) {
            pendingClick = null
            module.sendPushClick(click.first, click.second, click.third)
        }
    }

    @Synchronized
    fun handlePushClick(title: String, summary: String, extras: Map<String, String>) {
        val current = module
        if (current != null) {
            current.sendPushClick(title, summary, extras)
        } else {
            pendingClick = Triple(title, summary, extras)
        }
    }

    companion object {
        private val instance = InstanceHolder()

        @JvmStatic
        fun getInstance(): InstanceHolder = instance
    }
}
