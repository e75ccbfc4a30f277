/*
 * Downloads a JSON payment table over HTTP and parses its SMS amounts, card amounts and card
 * providers into one shared PaymentConfig. It then annotates lists of CardItem with the matching
 * ids, labels, amounts and image URLs. fetchConfig drives the load: it moves status through 1 to 2
 * and hands the body to parseConfig. parseConfig fills the three lists and calls fillCardValues,
 * which merges the default card amounts into each provider and sorts them. applyOptions reads
 * those lists, so it needs a completed load first; isReady reports whether one happened.
 */
package vn.me.magestrike.inventory;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.me.magestrike.R;
import vn.me.magestrike.model.CardItem;
import vn.me.magestrike.util.AppUtils;

public final class PaymentConfig {
    /**
     * Created on the first getInstance call. Both static helpers work on this one object.
     */
    private static PaymentConfig instance;
    /**
     * Zero until a config parses. While it is nonzero, fetchConfig makes no request.
     */
    public int version;
    public long activeId;
    public int status;                // 0: not ready, 1: loading, 2: ready
    /**
     * Allocated on the first parse. Later parses clear and refill these lists rather than
     * replacing them.
     */
    public ArrayList smsValues;
    public ArrayList cardValues;
    public ArrayList cardOptions;

    private PaymentConfig() {}

    public static PaymentConfig getInstance() {
        if (instance == null) {
            instance = new PaymentConfig();
        }
        return instance;
    }

    /**
     * Fills the display fields of each CardItem in place. Type 1 items are split on whether their
     * text contains ACTIVE or active; a text of Active matches neither and is matched against
     * smsValues. Type 2 items are matched to card providers. Items of any other type are left
     * unchanged. smsValues and cardOptions are read without null checks, so a config must have
     * been parsed first.
     */
    public static void applyOptions(ArrayList items, Context context) {
        int i, count;
        CardItem item;

        count = items.size();
        PaymentConfig config = getInstance();
        for (i = 0; i < count; ++i) {
            item = (CardItem) items.get(i);
            if (item.type == 1 && !item.text.contains("ACTIVE") && !item.text.contains("active")) {
                // Matching is by substring of the message and the first hit wins, so the order of
                // smsValues decides the result. A message holding 10000 also matches a money of 1000
                // if that value comes first.
                for (Denomination value : (ArrayList<Denomination>) config.smsValues) {
                    if (item.message.contains(String.valueOf(value.money))) {
                        // valueId takes the money, for example 10000, and amount takes the gold
                        // reward as a string.
                        item.valueId = value.money;
                        item.label = context.getString(R.string.sms_item, String.valueOf(value.money));
                        item.amount = String.valueOf(value.goldAmount);
                        break;
                    }
                }
            } else if (item.type == 1 && (item.text.contains("ACTIVE") || item.text.contains("active"))) {
                // Activation items get the configured active id and are preselected, skipping
                // amount matching.
                item.valueId = config.activeId;
                item.selected = true;
            } else if (item.type == 2) {
                for (CardOption option : (ArrayList<CardOption>) config.cardOptions) {
                    // Names compare case-insensitively, and mobi and vms stand for each other in
                    // both directions. For example, item vms matches option MOBI.
                    if (item.number.equalsIgnoreCase(option.name) ||
                        ("mobi".equalsIgnoreCase(option.name) && "vms".equalsIgnoreCase(item.number)) ||
                        ("vms".equalsIgnoreCase(option.name) && "mobi".equalsIgnoreCase(item.number))) {
                        // Without a thumb, fullUrl is cleared, while suffix keeps whatever value
                        // it had.
                        if (!TextUtils.isEmpty(option.thumb)) {
                            item.suffix = "cardpayment/" + option.thumb;
                            // The image URL is the map source base followed by cardpayment/ and
                            // the thumb file name.
                            item.fullUrl = AppUtils.getMapSource() + item.suffix;
                        } else {
                            item.fullUrl = null;
                        }
                        // vms is reported as mobi. Any other number passes through in its original
                        // case.
                        if ("vms".equalsIgnoreCase(item.number)) {
                            item.mappedProvider = "mobi";
                        } else {
                            item.mappedProvider = item.number;
                        }
                        // The option takes the item's number as its name. Suppose a vms item
                        // matches a mobi option: later items compare against vms, and the alias
                        // rule still links the two.
                        option.name = item.number;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Adds the global cardValues to each option whose useDefault is true, skipping values equal to
     * one already present. It then sorts every option's list by money, ascending. Example: option
     * values [50000] plus defaults [10000, 50000] give [10000, 50000]. Nothing happens when
     * cardValues is null or there are no options.
     */
    private static void fillCardValues(PaymentConfig config) {
        Denomination value;
        boolean flag;
        int i, count, j, optionCount;
        CardOption option;

        if (config.cardValues == null || config.cardOptions == null || config.cardOptions.size() == 0) {
            return;
        }

        optionCount = config.cardOptions.size();
        for (i = 0; i < optionCount; ++i) {
            option = (CardOption) config.cardOptions.get(i);
            // Covers options not built by parseConfig, which always assigns a list.
            if (option.values == null) {
                option.values = new ArrayList<Denomination>();
            }
            if (option.useDefault) {
                count = config.cardValues.size();
                for (j = 0; j < count; ++j) {
                    value = (Denomination) config.cardValues.get(j);
                    flag = false;
                    for (Denomination existing : (ArrayList<Denomination>) option.values) {
                        // parseConfig never sets kind, so all parsed entries have kind 0 and the
                        // duplicate test comes down to money.
                        if (value.equals(existing)) {
                            flag = true;
                            break;
                        }
                    }
                    if (!flag) {
                        // The same Denomination object is added, so options that use defaults
                        // share those instances with cardValues.
                        option.values.add(value);
                    }
                }
            }
            // Options with useDefault false are sorted too and keep only their own amounts.
            Collections.sort(option.values);
        }
    }

    /**
     * Reads version, active, sms, cardvalues and card from the JSON text. Each amount entry needs
     * money and mgold, and each card entry needs name, thumb and message. A missing key or wrong
     * type throws JSONException, which is printed and turns into false. Fields written before the
     * failure keep their new values, so version may already be set.
     */
    private static boolean parseConfig(String data, PaymentConfig config) {
        JSONObject root, entry, valueEntry;
        JSONArray sms, values, card, optionValues;
        CardOption option;
        Denomination denom;
        int i, count, valueCount;

        try {
            root = new JSONObject(data);
            config.version = root.getInt("version");
            config.activeId = root.getLong("active");

            // Reusing the list means callers holding a reference see the new contents.
            if (config.smsValues == null) {
                config.smsValues = new ArrayList(3);
            } else {
                config.smsValues.clear();
            }
            sms = root.getJSONArray("sms");
            count = sms.length();
            for (i = 0; i < count; ++i) {
                entry = sms.getJSONObject(i);
                denom = new Denomination();
                denom.money = entry.getInt("money");
                denom.goldAmount = entry.getInt("mgold");
                config.smsValues.add(denom);
            }

            if (config.cardValues == null) {
                config.cardValues = new ArrayList();
            } else {
                config.cardValues.clear();
            }
            values = root.getJSONArray("cardvalues");
            count = values.length();
            for (i = 0; i < count; ++i) {
                entry = values.getJSONObject(i);
                denom = new Denomination();
                denom.money = entry.getInt("money");
                denom.goldAmount = entry.getInt("mgold");
                config.cardValues.add(denom);
            }

            if (config.cardOptions == null) {
                config.cardOptions = new ArrayList();
            } else {
                config.cardOptions.clear();
            }
            card = root.getJSONArray("card");
            count = card.length();
            for (i = 0; i < count; ++i) {
                entry = card.getJSONObject(i);
                option = new CardOption();
                option.name = entry.getString("name");
                option.thumb = entry.getString("thumb");
                option.message = entry.getString("message");
                // A missing usedefault means the option also takes the global card values.
                if (entry.has("usedefault")) {
                    option.useDefault = entry.getBoolean("usedefault");
                } else {
                    option.useDefault = true;
                }

                // Per-option amounts go in first; fillCardValues then appends the defaults and
                // sorts.
                option.values = new ArrayList();
                if (entry.has("cardvalues")) {
                    optionValues = entry.getJSONArray("cardvalues");
                    valueCount = optionValues.length();
                    for (int j = 0; j < valueCount; ++j) {
                        valueEntry = optionValues.getJSONObject(j);
                        denom = new Denomination();
                        denom.money = valueEntry.getInt("money");
                        denom.goldAmount = valueEntry.getInt("mgold");
                        option.values.add(denom);
                    }
                }

                config.cardOptions.add(option);
            }
            // Runs only after all three lists are filled, since it reads cardValues and
            // cardOptions.
            fillCardValues(config);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True only when the last fetch reached status 2 and a nonzero version has been parsed.
     */
    public final boolean isReady() {
        return version != 0 && status == 2;
    }

    /**
     * Performs a blocking GET of payments1.json under the map source. It returns true only when
     * the server answers 200 with a known Content-Length and the body has been handed to
     * parseConfig. Every other path sets status to 0 and returns false.
     */
    public final boolean fetchConfig() {
        URL url;
        HttpURLConnection conn = null;
        InputStream is = null;
        String jsonUrl;

        // A nonzero version means a config is already loaded, so no request is made.
        if (version != 0) {
            status = 0;
            return false;
        }

        // Status 1 marks a load in progress for other readers of status.
        status = 1;
        jsonUrl = AppUtils.getMapSource() + "payments1.json";

        /* remove the locally cached copy of the file */
        File jsonFile = new File(AppUtils.getImagePath(String.valueOf(AppUtils.md5Hex(jsonUrl))));
        // The copy is named by the MD5 hex of the full URL, resolved through
        // AppUtils.getImagePath. The result of delete is not checked.
        if (jsonFile.exists()) {
            jsonFile.delete();
        }

        try {
            url = new URL(jsonUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "//text plain");
            conn.setRequestProperty("Connection", "close");
            if (conn.getResponseCode() != 200) {
                status = 0;
                return false;
            }

            is = conn.getInputStream();
            // A length of -1 means the server sent no Content-Length, as with chunked replies, and
            // such bodies are refused.
            if (conn.getContentLength() == -1) {
                status = 0;
                return false;
            }

            // isReady also needs the nonzero version that a successful parse sets.
            parseConfig(AppUtils.readStreamToString(is), this);
            status = 2;
            return true;
        } catch (MalformedURLException e) {
            status = 0;
        } catch (IOException e) {
            status = 0;
        } finally {
            // Runs on every path, including the early returns; a failure to close is ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException innerE) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return false;
    }
}
