package vn.me.magestrike.model;

/** A payment option: type 1 is an SMS (code = phone, text = content), type 2 a scratch card (number). */
public final class CardItem {
    public int type;
    public String text;
    public String code;
    public String message;
    public String number;
    public String label, amount, tag, provider, mappedProvider, suffix, fullUrl;
    public String name, cardName, network, priceText, imageUrl, imageKey, title, key, value;
    public long valueId;
    public long price;
    public boolean selected, active;
}
