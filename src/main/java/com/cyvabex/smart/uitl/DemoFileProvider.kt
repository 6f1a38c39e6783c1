package com.cyvabex.smart.uitl

import androidx.core.content.FileProvider

/**
 * FileProvider
 */
class DemoFileProvider : FileProvider()
