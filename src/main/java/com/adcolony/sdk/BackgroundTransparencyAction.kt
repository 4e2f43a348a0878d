/*
 * Packages a controller and config as a no-argument function that applies a background value to
 * the controller when invoked.
 */
package com.adcolony.sdk

internal class BackgroundTransparencyAction(
    controller: AdController,
    config: AdConfig,
) : () -> Unit {
    private val controller = controller
    private val config = config

    /**
     * The style is read on each call, not when the action is constructed.
     */
    override fun invoke() {
        AdController.applyBackground(
            controller,
            ConfigUtils.optString(config.style(), "transparent"),
        )
    }
}
