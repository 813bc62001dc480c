package com.selrero.base.mvvm.model

/**
 * The user a view model holds; nothing reads its members yet.
 */
class UserInfo
