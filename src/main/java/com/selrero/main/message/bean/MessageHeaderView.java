/*
 * Custom header layout that inflates item_header into itself. It then sizes its avatar, role
 * badge, avatar container and admin icon from CustomAvatarWithRole styled attributes. Every
 * constructor funnels into init, and sizes left at zero keep their layout values.
 */
package com.selrero.main.message.bean;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.selrero.R;

public class MessageHeaderView extends RelativeLayout {

    private View view;

    public MessageHeaderView(Context context) {
        super(context);
        init(null, 0);
    }

    public MessageHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public MessageHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        view = LayoutInflater.from(getContext()).inflate(R.layout.item_header, this);

        // The one-argument constructor passes null attrs and defStyle 0; getDimension results are
        // pixels, and the int casts truncate them.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomAvatarWithRole, defStyle, 0);

        int avatarSize = (int) a.getDimension(3, 0);
        if (avatarSize > 0) {
            view.findViewById(R.id.customAvatar).getLayoutParams().width = avatarSize;
            view.findViewById(R.id.customAvatar).getLayoutParams().height = avatarSize;
        }

        // Role size defaults to the avatar size, so setting only an avatar size also sizes the
        // role badge.
        int roleSize = (int) a.getDimension(2, avatarSize);
        if (roleSize > 0) {
            view.findViewById(R.id.imgRole).getLayoutParams().width = roleSize;
            view.findViewById(R.id.imgRole).getLayoutParams().height = roleSize;
        }

        int containerSize = (int) a.getDimension(1, avatarSize);
        // Grows the container to the larger of role and avatar: with avatar 40, role 48 and
        // container 44, the container becomes 48.
        if (containerSize < roleSize && roleSize > avatarSize || containerSize < avatarSize) {
            containerSize = (roleSize > avatarSize ? roleSize : avatarSize);
        }

        if (containerSize > 0) {
            view.findViewById(R.id.customAvatarLayout).getLayoutParams().width = containerSize;
            view.findViewById(R.id.customAvatarLayout).getLayoutParams().height = containerSize;
        }

        int adminIconSize = (int) a.getDimension(0, 0);
        if (adminIconSize > 0) {
            view.findViewById(R.id.adminIcon).getLayoutParams().width = adminIconSize;
            view.findViewById(R.id.adminIcon).getLayoutParams().height = adminIconSize;
        }


        // Recycle only after the last read, because the TypedArray must not be used afterward.
        a.recycle();
    }
}
