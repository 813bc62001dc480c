/*
 * Declares an empty RoomViewModel type, held in a field by RoomViewPresenter.
 */
package com.selrero.main.room.mvp

class RoomViewModel
