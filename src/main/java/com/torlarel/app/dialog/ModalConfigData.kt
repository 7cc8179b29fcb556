/*
 * Adds a required modalData list and null-defaulting collection_id and navigation fields to
 * BaseResponse.
 */
package com.torlarel.app.dialog

import com.torlarel.app.model.BaseResponse
import com.torlarel.app.model.Navigation

data class ModalConfigData(
    val collection_id: String? = null,
    val modalData: List<ModalData>,
    val navigation: List<Navigation>? = null
) : BaseResponse()
