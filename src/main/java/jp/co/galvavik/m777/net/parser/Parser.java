/*
 * Gathers the response parsers behind one static entry point. Each parseXxxResponse method takes a
 * server response already split into a list of strings and passes it unchanged to the matching
 * parser class, which builds the returned DTO. Only the case-info method chooses between two
 * parsers, based on the configured game type. The parseInt and parseLong helpers let the other
 * parsers read numeric fields and fall back to a default value instead of throwing.
 */
package jp.co.galvavik.m777.net.parser;

import java.util.List;

import jp.co.galvavik.m777.Configuration;
import jp.co.galvavik.m777.item.Item;
import jp.co.galvavik.m777.net.dto.AppliCheckDto;
import jp.co.galvavik.m777.net.dto.AppliDownloadResourceInfoDto;
import jp.co.galvavik.m777.net.dto.BuyDto;
import jp.co.galvavik.m777.net.dto.CaseInfoDto;
import jp.co.galvavik.m777.net.dto.DomainCheckDto;
import jp.co.galvavik.m777.net.dto.FooterMenuJsonDto;
import jp.co.galvavik.m777.net.dto.MobadollarDto;
import jp.co.galvavik.m777.net.dto.RegularRequestDto;
import jp.co.galvavik.m777.net.dto.ResourceUrlDto;
import jp.co.galvavik.m777.net.dto.SeatInfoDto;
import jp.co.galvavik.m777.net.dto.ShutdownDto;
import jp.co.galvavik.m777.net.dto.UseItemDto;
import jp.co.galvavik.m777.net.shop.auth.AuthDto;
import jp.co.galvavik.m777.net.shop.auth.AuthParser;
import jp.co.galvavik.m777.net.shop.authverify.AuthVerifyDto;
import jp.co.galvavik.m777.net.shop.authverify.AuthVerifyParser;
import jp.co.galvavik.m777.util.M7Log;

/**
 * サーバからの応答をパースする機能を保持する
 *
 * このクラスインスタンス化不可、かつ、継承も不可
 */
public class Parser {

    private Parser() {

    }

    /**
     * M777アプリ起動チェックのパーサを返す
     *
     * @return
     */
    public static AppliCheckParser getAppliCheckParser() {
        // A new instance is built on every call, whereas parseAppliCheckResponse calls the static
        // AppliCheckParser.parse and needs no instance.
        return new AppliCheckParser();
    }

    public static AppliCheckDto parseAppliCheckResponse(List<String> response) {
        return AppliCheckParser.parse(response);
    }

    public static SeatInfoDto parseSeatInfoResponse(List<String> response) {
        return SeatInfoParser.parse(response);
    }

    public static FooterMenuJsonDto parseFooterMenuResponse(List<String> response) {
        return FooterMenuJsonParser.parse(response);
    }

    public static CaseInfoDto parseCaseInfoResponse(List<String> response) {
        // The same response list is read with a pachinko-specific layout when the configuration
        // selects that game type, and with the default layout otherwise.
        if (Configuration.isGamePachinko()) {
            return CaseInfoParser.parsePachinko(response);
        } else {
            return CaseInfoParser.parse(response);
        }
    }

    public static BuyDto parseBuyResponse(List<String> response) {
        return BuyParser.parse(response);
    }

    /**
     * Any string that Long.parseLong rejects counts as non-numeric, including null, empty, blank
     * and decimal text. The exception is logged each time, so a missing or malformed field
     * produces an error log entry even when a default value is then used.
     */
    private static boolean isNumeric(String numberStr) {
        try {
            Long.parseLong(numberStr);
        } catch (NumberFormatException e) {
            M7Log.e(e);
            return false;
        }
        return true;
    }

    public static int parseInt(final String numberStr, final int defaultValue) {
        // For example, "42" gives 42 and "abc" gives defaultValue. The check is done with the long
        // parser, so the int parse runs only on text that already looks like an integer.
        return isNumeric(numberStr) ? Integer.parseInt(numberStr) : defaultValue;
    }

    public static long parseLong(final String numberStr, final long defaultValue) {
        // Returns defaultValue for null or non-integer text, such as "1.5", and otherwise returns
        // the parsed long.
        return isNumeric(numberStr) ? Long.parseLong(numberStr) : defaultValue;
    }

    public static UseItemDto parseUseItemResponse(List<String> response) {
        return UseItemParser.parse(response);
    }

    public static RegularRequestDto parseRegularResponse(List<String> response) {
        return RegularParser.parse(response);
    }

    public static ShutdownDto parseShutdownResponse(List<String> response) {
        return ShutdownParser.parse(response);
    }

    public static ResourceUrlDto parseResourceUrlResponse(List<String> response) {
        return ResourceUrlParser.parse(response);
    }

    public static AppliDownloadResourceInfoDto parseAppliDownloadResourceInfoResponse(List<String> response) {
        return AppliDownloadResourceInfoParser.parse(response);
    }

    public static List<Item> parseItemListResponse(List<String> response) {
        return ItemListParser.parse(response);
    }

    public static MobadollarDto parseMobadollarResponse(List<String> response) {
        return MobadollarParser.parse(response);
    }

    public static AuthDto parseAuthResponse(List<String> response){
        return AuthParser.parse(response);
    }

    public static AuthVerifyDto parseAuthVerifyResponse(List<String> response){
        return AuthVerifyParser.parse(response);
    }

    public static DomainCheckDto parseDomainCheckResponse(List<String> response) {
        return DomainCheckParser.parse(response);
    }
}
