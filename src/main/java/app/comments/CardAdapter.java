/*
 * RecyclerView adapter that shows each Card as a row with its number and a radio button, checking
 * only the row whose index equals selectedPosition. Each CardViewHolder keeps this adapter, and
 * its radio button click goes to a DiscountClickListener built from that holder.
 */
package app.comments;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.model.Card;

import java.util.ArrayList;
import java.util.List;

public final class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<Card> cards;
    /**
     * -1 matches no index, so no row is checked; after changing it, rows must be rebound before
     * their radio buttons update.
     */
    public int selectedPosition = -1;

    public CardAdapter(ArrayList<Card> cards) {
        super();
        this.cards = cards;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CardViewHolder holder = (CardViewHolder) viewHolder;
        Card card = cards.get(position);
        holder.cardNumberText.setText(card.getNumber());
        holder.radioButton.setChecked(selectedPosition == position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = com.torlarel.app.utils.ViewInflater.inflate(parent,
                R.layout.item_jalvivio_card_layout, parent, false);
        return new CardViewHolder(this, view);
    }
}
