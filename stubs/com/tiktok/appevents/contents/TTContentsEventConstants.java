// Stand-in for the TikTok Business SDK's TTContentsEventConstants (ISO currency codes).
package com.tiktok.appevents.contents;

public class TTContentsEventConstants {
    public enum Currency {
        AED, ARS, AUD, BDT, BRL, CAD, CHF, CLP, CNY, COP, CZK, DKK, EGP, EUR, GBP, HKD, HUF, IDR, ILS, INR, JPY, KRW,
        KWD, KZT, MXN, MYR, NGN, NOK, NZD, PEN, PHP, PKR, PLN, QAR, RUB, SAR, SEK, SGD, THB, TRY, TWD, UAH, USD, VND, ZAR
    }
}
