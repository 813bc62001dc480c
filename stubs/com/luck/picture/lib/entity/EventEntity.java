// Stand-in for PictureSelector 2.x's entity.EventEntity, which the served v2.7.3-rc10 lacks: the
// event type the app's @Subscribe methods take (nothing posts one).
package com.luck.picture.lib.entity;

public class EventEntity {
}
