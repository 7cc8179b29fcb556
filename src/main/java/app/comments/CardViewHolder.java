/*
 * Holder for one card row that looks up the card number text and radio button in the inflated
 * layout and attaches a DiscountClickListener, built from this holder and a fixed code, to the
 * radio button.
 */
package app.comments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.gpm.R;
import app.click.DiscountClickListener;


public final class CardViewHolder extends RecyclerView.ViewHolder {
    public final TextView cardNumberText;
    public final RadioButton radioButton;
    public final CardAdapter adapter;

    public CardViewHolder(CardAdapter cardAdapter, View root) {
        super(root);

        adapter = cardAdapter;

        ImageView cardImage = root.findViewById(R.id.img_card);
        cardNumberText = root.findViewById(R.id.txt_card_number);

        radioButton = root.findViewById(R.id.radio_button);

        //attached event
        radioButton.setOnClickListener(new DiscountClickListener(this, 14));

    }
}
