/*
 * Opens the registration protocol page with whatever app handles web links, using the context of
 * the RegisterView it belongs to.
 */
package com.melnodex.view.register;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class ProtocolClickListener
        implements android.view.View.OnClickListener
{

    final RegisterView registerView;


    ProtocolClickListener(RegisterView mRegisterView)
{
    registerView = mRegisterView;
}

    @Override
    public final void onClick(View view)
	{
		Uri uri = Uri.parse("http://api.service.example/cu/register_protocol.php");
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
		registerView.getContext().startActivity(intent);
	}
}
