package com.xy.clear.fastarrival.bean

/** The body of the update check: which app, channel and config entry are asked for. */
class UpdateSDRequest {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}
