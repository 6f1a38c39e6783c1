package com.cyvabex.smart.mvp.model.bean

/**
 * An operator entry of a scene function; SmartFunctionActivity only keeps an empty list of them.
 */
class OperatorBean
