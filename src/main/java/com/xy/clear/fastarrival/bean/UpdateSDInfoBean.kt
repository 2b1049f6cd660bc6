package com.xy.clear.fastarrival.bean

/** The newest version as the config server describes it (the configValue of its reply). */
class UpdateSDInfoBean {
    var versionId: String? = null
    var versionBody: String? = null
    var downloadUrl: String? = null
    var mustUpdate: Boolean? = null
}
