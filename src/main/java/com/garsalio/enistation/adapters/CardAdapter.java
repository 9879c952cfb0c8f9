/*
 * Displays cards, copied from the constructor's list, as rows built from item_listview_cards. Each
 * row's icon, label and level text come from CardTypes lookups on the card's type and status, and
 * the card code is appended to a fixed prefix string. A view holder stored in the row's tag keeps
 * the looked-up child views, so recycled rows skip findViewById.
 */
package com.garsalio.enistation.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garsalio.enistation.R;
import com.garsalio.enistation.custom.CustomFontTextView;
import com.garsalio.enistation.model.response.Card;
import com.garsalio.enistation.util.CardTypes;

import java.util.ArrayList;
import java.util.List;

public final class CardAdapter extends BaseContextAdapter {
    private List<Card> cards = new ArrayList<>();

    /**
     * The cards are copied into this adapter's own list, so later changes to the caller's list are
     * not seen unless a new adapter is built.
     */
    public CardAdapter(final Context context, List<Card> cards) {
        super(context);
        this.cards.clear();
        this.cards.addAll(cards);
        this.notifyDataSetChanged();
        this.context = context;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.size() < position ? null : cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardViewHolder cardViewHolder;

        if (convertView == null) {
            cardViewHolder = new CardViewHolder();
            convertView = inflater.inflate(R.layout.item_listview_cards, null);
            cardViewHolder.iconView = (ImageView) convertView.findViewById(R.id.icon_card_list_cards);
            cardViewHolder.descriptionText = (CustomFontTextView) convertView.findViewById(R.id.description_card_list_cards);
            cardViewHolder.cardCodeText = (CustomFontTextView) convertView.findViewById(R.id.card_code_list_cards);
            cardViewHolder.statusText = (CustomFontTextView) convertView.findViewById(R.id.status_card_list_cards);
            cardViewHolder.tagOfflineText = (CustomFontTextView) convertView.findViewById(R.id.tag_offline_list_cards);
            convertView.setTag(cardViewHolder);
        }
        cardViewHolder = (CardViewHolder) convertView.getTag();

        final Card card = cards.get(position);

        cardViewHolder.iconView.setImageResource(CardTypes.getCardIcon(card.getCardType(), card.getCardStatus()));
        cardViewHolder.descriptionText.setText(CardTypes.getCardLabel(card.getCardType()));
        // The prefix text from resources is followed directly by the card code, with no separator
        // added here.
        cardViewHolder.cardCodeText.setText(context.getResources().getString(R.string.string_number_cards_list) + card.getCardCode());
        cardViewHolder.statusText.setText(CardTypes.getCardLevel(card.getCardStatus()));

        // The flag's value is compared with the string "true"; any value not equal to it shows the
        // offline tag.
        if (card.getFlagCardOnline().equals("true")) {
            cardViewHolder.tagOfflineText.setVisibility(View.GONE);
        } else {
            cardViewHolder.tagOfflineText.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
