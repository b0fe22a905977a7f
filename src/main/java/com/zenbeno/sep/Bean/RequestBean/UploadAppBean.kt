package com.zenbeno.sep.Bean.RequestBean

// file: the image as a data URI ("data:image/jpeg;base64,...")
data class UploadAppBean(val file: String)
