/*
 * Wraps a ThinkingAnalyticsSDK instance behind a lazily created singleton so game code can report
 * analytics events and player properties through one typed method per event. Callers get the
 * singleton with getInstance and must call init once with a Context and app id; until then the SDK
 * field stays null, and every reporting method builds its JSON payload and then drops it without
 * error. Most methods copy their arguments into a fresh JSONObject under fixed snake_case keys and
 * pass it to one of four SDK calls: track for a named event, user_set or user_setOnce for user
 * properties, or setSuperProperties for properties attached to later events. The last three
 * methods take a raw JSON string and send its values object to the same SDK calls.
 */
package com.star.union.elvator.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All shared state is the single SDK reference held in the instance field, so the methods depend
 * on each other only through init having set it; each call builds a new payload and keeps nothing
 * afterwards.
 */
public class DataUtil {
    /**
     * Holds the one DataUtil made by getInstance; it is only ever assigned while null, so the same
     * object and its SDK reference last for the life of the process.
     */
    private static DataUtil dataUtilInstance;
    /**
     * Null until init runs; every reporting method tests it before touching the SDK, which turns
     * calls made before init into silent no-ops apart from building the payload.
     */
    private ThinkingAnalyticsSDK instance;
    /**
     * Receiver endpoint handed to TDConfig in init; being public, other code can read the same
     * value.
     */
    public static final String TA_SERVER_URL = "https://ta-receiver.analytics.example";



    /**
     * Synchronized so two threads calling this at once cannot both see null and create two
     * objects; the lock covers only creation and retrieval, not later use of the SDK field.
     */
    public static synchronized DataUtil getInstance() {
        if (dataUtilInstance == null) {
            dataUtilInstance = new DataUtil();
        }
        return dataUtilInstance;
    }
    /**
     * Must run before any reporting call for events to be sent; a second call replaces the field
     * with whatever sharedInstance returns for the new config. The app id is passed on as given,
     * with no null or empty check here.
     */
    public void init(Context context, String TA_APP_ID) {


        // Builds the SDK config from the caller's app id and the fixed receiver URL; the context
        // goes to the SDK unchanged.
        TDConfig config = TDConfig.getInstance(context, TA_APP_ID, TA_SERVER_URL);
        // The config is set to normal mode before the shared instance is built, so the
        // instance is created with that mode.
        config.setMode(TDConfig.ModeEnum.NORMAL);
        // The SDK object returned here is the one every later reporting method uses through the
        // instance field.
        instance = ThinkingAnalyticsSDK.sharedInstance(config);

    }


    // 1、buy：购买
    public void buy(String goods_id, String goods_name, String goods_price, String buy_num, String cost_currency_type, String left_currency_type) {
        // Reported under the event name shopping. Every value, price and quantity included, is
        // stored as a JSON string, so a price of 6.0 arrives as the text "6.0" unless the caller
        // formats it otherwise.
        try {
            JSONObject log = new JSONObject();
            // With org.json, putting a null value removes that key, so a null argument leaves the
            // key out of the payload rather than sending a JSON null; this holds for every put in
            // the class.
            log.put("goods_id", goods_id);
            log.put("goods_name", goods_name);
            log.put("goods_price", goods_price);
            log.put("buy_num", buy_num);
            log.put("cost_currency_type", cost_currency_type);
            log.put("left_currency_type", left_currency_type);
            // The check comes after the payload is built, so a missing SDK wastes the JSON work
            // but never throws.
            if (instance != null) {
                instance.track("shopping", log);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // 2、order_event：订单事件
    public void purchase(String order_id, String order_money_amount, String entrance, String Bundle_id, String item_id, String item_name, String order_complete_time, boolean order_lose_efficacy) {
        // Reported under the event name order_event. Only JSONException is caught here, as in buy
        // and setEventProperties, so a runtime exception thrown inside track reaches the caller,
        // unlike the methods below that catch Throwable.
        try {
            JSONObject log = new JSONObject();
            log.put("order_id", order_id);
            log.put("order_money_amount", order_money_amount);
            log.put("entrance", entrance);
            log.put("Bundle_id", Bundle_id);
            log.put("item_id", item_id);
            log.put("item_name", item_name);
            // The order id is written a second time under event_id, so the event carries the same
            // value under both keys.
            log.put("event_id", order_id);
            log.put("order_complete_time", order_complete_time);
            // Stored as a JSON boolean, the only non-string property sent by any typed method in
            // this class.
            log.put("order_lose_efficacy", order_lose_efficacy);
            if (instance != null) {
                instance.track("order_event", log);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //3、setEventProperties 设置公共属性设置用户角色数据
    public void setEventProperties(String role_name, String fighting_capacity, String role_level,
                                   String role_exp, String max_stage_level, String map_id,
                                   String coins_amount, String diamond_amount, String vip_level,
                                   String guild_id, String guild_name, String guild_level) {
        // Sets super properties instead of tracking an event: the SDK attaches these keys to each
        // later track call until logOut clears them, so call this again whenever the role's state
        // changes.
        try {
            JSONObject log = new JSONObject();
            log.put("role_name", role_name);
            log.put("fighting_capacity", fighting_capacity);
            log.put("role_level", role_level);
            log.put("role_exp", role_exp);
            log.put("max_stage_level", max_stage_level);
            log.put("map_id", map_id);
            log.put("coins_amount", coins_amount);
            log.put("diamond_amount", diamond_amount);
            log.put("vip_level", vip_level);
            log.put("guild_id", guild_id);
            log.put("guild_name", guild_name);
            log.put("guild_level", guild_level);

            if (instance != null) {
                // Each call supplies up to twelve keys at once; arguments that are null are
                // dropped by put and so are not part of this call's properties.
                instance.setSuperProperties(log);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //4、login：登录
    public void login(String account_id) {
        // Binds the account id in the SDK and then calls user_set with a new, empty object, so no
        // user property is written by this step.
        try {
            if (instance != null) {
                instance.login(account_id);
                JSONObject Log = new JSONObject();
                instance.user_set(Log);
            }
        } catch (Throwable e) {
         // Throwable is caught, so any failure in the SDK calls, runtime errors included, is only
         // printed and never reaches the caller.
         e.printStackTrace();
        }
    }

    //5、设置账号名
    public void setAccount(String account) {
        // Stores the account name as a user property through user_set, which overwrites an earlier
        // value; unlike most methods, the payload is built only once the SDK is known to exist.
        try {
            if (instance != null) {
                JSONObject log = new JSONObject();
                log.put("account", account);

                instance.user_set(log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //6、create_account：创建账号事件
    public void createAccount() {
        // Tracks an event with no properties; with no try block, an exception from track
        // propagates to the caller, as in appLogin and quitAccount.
        if (instance != null) {
            instance.track("create_account");
        }
    }

    //7、app_login：应用程序登录事件
    public void appLogin() {

        // Same shape as createAccount, reported under the event name app_login.
        if (instance != null) {
            instance.track("app_login");
        }
    }

    //8、quit_account ：退出账号事件
    public void quitAccount() {
        // Same shape as createAccount, reported under the event name quit_account; it neither logs
        // out nor clears super properties, which logOut does.
        if (instance != null) {
            instance.track("quit_account");
        }
    }

    //9、当前游戏新手引导事件
    public void guide(String step_id, String guide_start_time, List<String> rewards_list) {
        try {
            JSONObject log = new JSONObject();
            log.put("step_id", step_id);
            // Wrapped in a JSONArray so the rewards go out as a JSON array of strings rather than
            // one string; every List parameter below is wrapped the same way. For rewards
            // ["gold","gem"] the key holds a two-element array.
            log.put("rewards_list", new JSONArray(rewards_list));
            log.put("guide_start_time", guide_start_time);

            if (instance != null) {
                instance.track("guide", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //10、用户升级时调用此事件
    public void roleLevel(String promotion_level) {
        // Reported under the event name level_up with the level as a string; setRoleLevel is the
        // separate call that stores the level as a user property.
        try {
            JSONObject log = new JSONObject();
            log.put("promotion_level", promotion_level);


            if (instance != null) {
                instance.track("level_up", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //11、进入玩法事件
    public void enterStage(String stage_id, String stage_name) {
        // Pairs with endStage through stage_id; nothing here records a start time, so callers pass
        // mission_start_time to endStage themselves.
        try {
            JSONObject log = new JSONObject();

            log.put("stage_id", stage_id);
            log.put("stage_name", stage_name);

            if (instance != null) {
                instance.track("enter_stage", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //12、离开(结束)玩法事件
    public void endStage(String stage_id, String stage_name, List<String> reward_list, String mission_start_time, String stage_result) {
        // Reports the end of a stage with its result and start time as strings supplied by the
        // caller; the class computes no duration.
        try {
            JSONObject log = new JSONObject();
            log.put("stage_id", stage_id);
            log.put("stage_name", stage_name);
            // This key is reward_list, while guide uses rewards_list, so the two events carry
            // differently named list keys.
            log.put("reward_list", new JSONArray(reward_list));
            log.put("mission_start_time", mission_start_time);
            log.put("stage_result", stage_result);


            if (instance != null) {
                instance.track("end_stage", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //13、解锁科技
    public void techUnlock(String tech_id, String tech_name, List<String> cost_item_list, String level_now) {
        // Same keys as techLevelUp; only the event name tech_unlock tells an unlock from a
        // level-up.
        try {
            JSONObject log = new JSONObject();
            log.put("tech_id", tech_id);
            log.put("tech_name", tech_name);
            log.put("cost_item_list", new JSONArray(cost_item_list));
            log.put("level_now", level_now);

            if (instance != null) {
                instance.track("tech_unlock", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //14、科技升级
    public void techLevelUp(String tech_id, String tech_name, List<String> cost_item_list, String level_now) {
        // Same payload as techUnlock under the event name tech_level_up; level_now is the level
        // the caller reports after the change.
        try {
            JSONObject log = new JSONObject();

            log.put("tech_id", tech_id);
            log.put("tech_name", tech_name);
            log.put("cost_item_list", new JSONArray(cost_item_list));
            log.put("level_now", level_now);

            if (instance != null) {
                instance.track("tech_level_up", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //15、解锁建筑
    public void buildUnlock(String building_id, String building_name, List<String> cost_item_list, String level_now) {
        // Same keys as buildLevelUp; only the event name build_unlock separates the two.
        try {
            JSONObject log = new JSONObject();
            log.put("building_id", building_id);
            log.put("building_name", building_name);
            log.put("cost_item_list", new JSONArray(cost_item_list));
            log.put("level_now", level_now);

            if (instance != null) {
                instance.track("build_unlock", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //16、建筑升级
    public void buildLevelUp(String building_id, String building_name, List<String> cost_item_list, String level_now) {
        // Same payload as buildUnlock under the event name build_level_up.
        try {
            JSONObject log = new JSONObject();

            log.put("building_id", building_id);
            log.put("building_name", building_name);
            log.put("cost_item_list", new JSONArray(cost_item_list));
            log.put("level_now", level_now);

            if (instance != null) {
                instance.track("build_level_up", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //17、招募兵团
    public void recruitSoldiers(String soldier_id, String soldier_name, List<String> cost_item_list, String level_now, String get_amount, String total_num_now) {
        // Counts arrive as caller-formatted strings: recruiting 5 soldiers to a total of 20 sends
        // get_amount "5" and total_num_now "20"; nothing here adds them.
        try {
            JSONObject log = new JSONObject();

            log.put("soldier_id", soldier_id);
            log.put("soldier_name", soldier_name);
            log.put("cost_item_list", new JSONArray(cost_item_list));
            log.put("level_now", level_now);
            log.put("get_amount", get_amount);
            log.put("total_num_now", total_num_now);

            if (instance != null) {
                instance.track("recruit_soldiers", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //18、参加活动
    public void joinActivity(String activity_id, String activity_name, String activity_type) {
        // Reported under join_activity with three string keys, and no reward list, unlike
        // completeActivity.
        try {
            JSONObject log = new JSONObject();

            log.put("activity_id", activity_id);
            log.put("activity_name", activity_name);
            log.put("activity_type", activity_type);

            if (instance != null) {
                instance.track("join_activity", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //19、完成活动
    public void completeActivity(String activity_id, String activity_name, String activity_type, String activity_type2, List<String> reward_list) {
        try {
            JSONObject log = new JSONObject();
            log.put("activity_id", activity_id);
            log.put("activity_name", activity_name);
            log.put("activity_type", activity_type);
            log.put("activity_type", activity_type2);
            // The reward list goes out as a JSON array, wrapped as in guide.
            log.put("reward_list", new JSONArray(reward_list));

            if (instance != null) {
                instance.track("complete_activity", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //20、发放任务
    public void missionDistribute(String mission_id, String mission_name, String mission_type) {
        // Mission events follow the order distribute, start, complete, reward; each call is
        // independent and the class keeps no mission state, so the order is up to the caller.
        try {
            JSONObject log = new JSONObject();
            log.put("mission_id", mission_id);
            log.put("mission_name", mission_name);
            log.put("mission_type", mission_type);

            if (instance != null) {
                instance.track("mission_distribute", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //21、开始执行任务
    public void missionStart(String mission_id, String mission_name, String mission_type) {
        // Same three keys as missionDistribute, reported under mission_start.
        try {
            JSONObject log = new JSONObject();

            log.put("mission_id", mission_id);
            log.put("mission_name", mission_name);
            log.put("mission_type", mission_type);

            if (instance != null) {
                instance.track("mission_start", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //22、完成任务
    public void missionComplete(String mission_id, String mission_name, String mission_type, String mission_start_time, List<String> reward_list, String rewardType) {
        // Adds the start time and rewards to the three mission keys; the start time is the
        // caller's string, not one recorded by missionStart.
        try {
            JSONObject log = new JSONObject();
            log.put("mission_id", mission_id);
            log.put("mission_name", mission_name);
            log.put("mission_type", mission_type);
            log.put("mission_start_time", mission_start_time);
            log.put("reward_list", new JSONArray(reward_list));
            // The camelCase parameter rewardType is stored under the snake_case key reward_type,
            // the form used by every other key.
            log.put("reward_type", rewardType);
            if (instance != null) {
                instance.track("mission_complete", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //23、领取任务奖励
    public void getMissionReward(String mission_id, String mission_name, String mission_type, String mission_start_time, List<String> reward_list, String rewardType) {
        // Carries exactly the keys of missionComplete; only the event name get_mission_reward
        // differs.
        try {
            JSONObject log = new JSONObject();

            log.put("mission_id", mission_id);
            log.put("mission_name", mission_name);
            log.put("mission_type", mission_type);
            log.put("mission_start_time", mission_start_time);
            log.put("reward_list", new JSONArray(reward_list));
            log.put("reward_type", rewardType);

            if (instance != null) {
                instance.track("get_mission_reward", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //24、英雄招募（卡池）
    public void summon(String summon_genre, String summon_cost_num, String summon_cost_type, List<String> item_list, String summon_type) {
        // Reported under the event name summon; item_list carries what the summon produced as a
        // JSON array of strings.
        try {
            JSONObject log = new JSONObject();

            log.put("summon_genre", summon_genre);
            log.put("summon_cost_num", summon_cost_num);
            log.put("summon_cost_type", summon_cost_type);
            log.put("item_list", new JSONArray(item_list));
            log.put("summon_type", summon_type);

            if (instance != null) {
                instance.track("summon", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //25、获得道具
    public void getItem(String get_amount, String get_entrance, String item_id, String item_name, String price, String total_num_now) {
        // total_num_now is the holding after the gain as the caller supplies it; nothing here
        // derives it from get_amount.
        try {
            JSONObject log = new JSONObject();


            log.put("get_amount", get_amount);
            log.put("get_entrance", get_entrance);
            log.put("item_id", item_id);
            log.put("item_name", item_name);
            log.put("price", price);
            log.put("total_num_now", total_num_now);

            if (instance != null) {
                instance.track("get_item", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //26、花费道具
    public void costItem(String cost_amount, String cost_entrance, String item_id, String item_name, String total_num_now) {
        // Mirrors getItem for spending, without a price; for spending 3 of 10 the caller passes
        // cost_amount "3" and total_num_now "7".
        try {
            JSONObject log = new JSONObject();

            log.put("cost_amount", cost_amount);
            log.put("cost_entrance", cost_entrance);
            log.put("item_id", item_id);
            log.put("item_name", item_name);
            log.put("total_num_now", total_num_now);

            if (instance != null) {
                instance.track("cost_item", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //27、获得角色经验
    public void roleGetExp(String get_amount, String get_entrance) {
        // Reports only the amount and where the experience came from; the new total is stored
        // separately through setRoleExp.
        try {
            JSONObject log = new JSONObject();

            log.put("get_amount", get_amount);
            log.put("get_entrance", get_entrance);

            if (instance != null) {
                instance.track("role_get_exp", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //28、获得英雄经验
    public void heroGetExp(String get_amount, String get_entrance, String hero_id, String hero_keyid, String hero_level, String total_num_now, String hero_type, String hero_quality) {
        // Reported under hero_get_exp; hero_id and hero_keyid are both sent as given, along with
        // the hero's level and totals.
        try {
            JSONObject log = new JSONObject();

            log.put("get_amount", get_amount);
            log.put("get_entrance", get_entrance);
            log.put("hero_id", hero_id);
            log.put("hero_keyid", hero_keyid);
            log.put("hero_level", hero_level);
            log.put("total_num_now", total_num_now);
            log.put("hero_type", hero_type);
            log.put("hero_quality", hero_quality);

            if (instance != null) {
                instance.track("hero_get_exp", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //29、获取金币
    public void getCoins(String get_amount, String get_entrance, String price, String total_num_now) {
        // Each currency has a get and a cost method of the same shape: get methods send price,
        // cost methods omit it. This is the coins version.
        try {
            JSONObject log = new JSONObject();

            log.put("get_amount", get_amount);
            log.put("get_entrance", get_entrance);
            log.put("price", price);
            log.put("total_num_now", total_num_now);

            if (instance != null) {
                instance.track("get_coins", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //30、花费金币
    public void costCoins(String cost_amount, String cost_entrance, String total_num_now) {
        // Spending counterpart of getCoins under cost_coins; the remaining balance comes from the
        // caller.
        try {
            JSONObject log = new JSONObject();

            log.put("cost_amount", cost_amount);
            log.put("cost_entrance", cost_entrance);
            log.put("total_num_now", total_num_now);

            if (instance != null) {
                instance.track("cost_coins", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //31、获得钢铁
    public void getIron(String get_amount, String get_entrance, String price, String total_num_now) {
        // Same shape as getCoins, reported under get_iron.
        try {
            JSONObject log = new JSONObject();

            log.put("get_amount", get_amount);
            log.put("get_entrance", get_entrance);
            log.put("price", price);
            log.put("total_num_now", total_num_now);

            if (instance != null) {
                instance.track("get_iron", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //32、花费钢铁
    public void costIron(String cost_amount, String cost_entrance, String total_num_now) {
        // Same shape as costCoins, reported under cost_iron.
        try {
            JSONObject log = new JSONObject();

            log.put("cost_amount", cost_amount);
            log.put("cost_entrance", cost_entrance);
            log.put("total_num_now", total_num_now);

            if (instance != null) {
                instance.track("cost_iron", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //33、获得食物
    public void getFood(String get_amount, String get_entrance, String price, String total_num_now) {
        // Same shape as getCoins, reported under get_food.
        try {
            JSONObject log = new JSONObject();

            log.put("get_amount", get_amount);
            log.put("get_entrance", get_entrance);
            log.put("price", price);
            log.put("total_num_now", total_num_now);

            if (instance != null) {
                instance.track("get_food", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //34、花费食物
    public void costFood(String cost_amount, String cost_entrance, String total_num_now) {
        // Same shape as costCoins, reported under cost_food.
        try {
            JSONObject log = new JSONObject();

            log.put("cost_amount", cost_amount);
            log.put("cost_entrance", cost_entrance);
            log.put("total_num_now", total_num_now);

            if (instance != null) {
                instance.track("cost_food", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //35、获得水晶
    public void getCrystal(String get_amount, String get_entrance, String price, String total_num_now) {
        // Same shape as getCoins, reported under get_crystal.
        try {
            JSONObject log = new JSONObject();

            log.put("get_amount", get_amount);
            log.put("get_entrance", get_entrance);
            log.put("price", price);
            log.put("total_num_now", total_num_now);

            if (instance != null) {
                instance.track("get_crystal", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //36、花费水晶
    public void costCrystal(String cost_amount, String cost_entrance, String total_num_now) {
        // Same shape as costCoins, reported under cost_crystal.
        try {
            JSONObject log = new JSONObject();

            log.put("cost_amount", cost_amount);
            log.put("cost_entrance", cost_entrance);
            log.put("total_num_now", total_num_now);

            if (instance != null) {
                instance.track("cost_crystal", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //37、获得钻石
    public void getDiamond(String get_amount, String get_entrance, String price, String total_num_now) {
        // Same shape as getCoins, reported under get_diamond.
        try {
            JSONObject log = new JSONObject();

            log.put("get_amount", get_amount);
            log.put("get_entrance", get_entrance);
            log.put("price", price);
            log.put("total_num_now", total_num_now);

            if (instance != null) {
                instance.track("get_diamond", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //38、花费钻石
    public void costDiamond(String cost_amount, String cost_entrance, String total_num_now) {
        // Same shape as costCoins, reported under cost_diamond.
        try {
            JSONObject log = new JSONObject();

            log.put("cost_amount", cost_amount);
            log.put("cost_entrance", cost_entrance);
            log.put("total_num_now", total_num_now);

            if (instance != null) {
                instance.track("cost_diamond", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //39、获取英雄
    public void getHero(String hero_id, String hero_keyid, String hero_type, String hero_quality, String atk_intelligence, String def_intelligence, String army_intelligence, String total_intelligence, String intelligence_limit, String intelligence_is_full, String get_entrance) {
        // Shares ten hero keys with heroLevelUp and heroBreakthrough and adds get_entrance;
        // intelligence_is_full is a string, not a JSON boolean.
        try {
            JSONObject log = new JSONObject();

            log.put("hero_id", hero_id);
            log.put("hero_keyid", hero_keyid);
            log.put("hero_type", hero_type);
            log.put("hero_quality", hero_quality);
            log.put("atk_intelligence", atk_intelligence);
            log.put("def_intelligence", def_intelligence);
            log.put("army_intelligence", army_intelligence);
            log.put("total_intelligence", total_intelligence);
            log.put("intelligence_limit", intelligence_limit);
            log.put("intelligence_is_full", intelligence_is_full);
            log.put("get_entrance", get_entrance);
            if (instance != null) {
                instance.track("get_hero", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //40、英雄升级
    public void heroLevelUp(String hero_id, String hero_keyid, String hero_type, String hero_quality, String atk_intelligence, String def_intelligence, String army_intelligence, String total_intelligence, String intelligence_limit, String intelligence_is_full, String new_level) {
        // The ten shared hero keys plus new_level, reported under hero_level_up.
        try {
            JSONObject log = new JSONObject();

            log.put("hero_id", hero_id);
            log.put("hero_keyid", hero_keyid);
            log.put("hero_type", hero_type);
            log.put("hero_quality", hero_quality);
            log.put("atk_intelligence", atk_intelligence);
            log.put("def_intelligence", def_intelligence);
            log.put("army_intelligence", army_intelligence);
            log.put("total_intelligence", total_intelligence);
            log.put("intelligence_limit", intelligence_limit);
            log.put("intelligence_is_full", intelligence_is_full);
            log.put("new_level", new_level);
            if (instance != null) {
                instance.track("hero_level_up", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //41、英雄升阶
    public void heroBreakthrough(String hero_id, String hero_keyid, String hero_type, String hero_quality, String atk_intelligence, String def_intelligence, String army_intelligence, String total_intelligence, String intelligence_limit, String intelligence_is_full) {
        // Only the ten shared hero keys, with neither get_entrance nor new_level, reported under
        // hero_breakthrough.
        try {
            JSONObject log = new JSONObject();

            log.put("hero_id", hero_id);
            log.put("hero_keyid", hero_keyid);
            log.put("hero_type", hero_type);
            log.put("hero_quality", hero_quality);
            log.put("atk_intelligence", atk_intelligence);
            log.put("def_intelligence", def_intelligence);
            log.put("army_intelligence", army_intelligence);
            log.put("total_intelligence", total_intelligence);
            log.put("intelligence_limit", intelligence_limit);
            log.put("intelligence_is_full", intelligence_is_full);
            if (instance != null) {
                instance.track("hero_breakthrough", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //42、创建装备
    public void equipBuild(String equip_id, String equip_name, String equip_quality, String equip_level) {
        // Same four keys as equipBreak; equipResearch adds new_level to them.
        try {
            JSONObject log = new JSONObject();

            log.put("equip_id", equip_id);
            log.put("equip_name", equip_name);
            log.put("equip_quality", equip_quality);
            log.put("equip_level", equip_level);

            if (instance != null) {
                instance.track("equip_build", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //43、研究装备
    public void equipResearch(String equip_id, String equip_name, String equip_quality, String equip_level, String new_level) {
        // equip_level and new_level let the receiver see both levels of a research step, for
        // example "3" and "4".
        try {
            JSONObject log = new JSONObject();

            log.put("equip_id", equip_id);
            log.put("equip_name", equip_name);
            log.put("equip_quality", equip_quality);
            log.put("equip_level", equip_level);
            log.put("new_level", new_level);

            if (instance != null) {
                instance.track("equip_research", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //44、装备升阶
    public void equipBreak(String equip_id, String equip_name, String equip_quality, String equip_level) {
        // Same payload as equipBuild under the event name equip_break.
        try {
            JSONObject log = new JSONObject();

            log.put("equip_id", equip_id);
            log.put("equip_name", equip_name);
            log.put("equip_quality", equip_quality);
            log.put("equip_level", equip_level);

            if (instance != null) {
                instance.track("equip_break", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //45、申请加入公会
    public void ask_for_guild(String guild_id, String guild_name, String guild_level, String source) {
        // Reported under ask_for_guild; source is passed through as the caller's string.
        try {
            JSONObject log = new JSONObject();

            log.put("guild_id", guild_id);
            log.put("guild_name", guild_name);
            log.put("guild_level", guild_level);
            log.put("source", source);
            if (instance != null) {
                instance.track("ask_for_guild", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //46、创建公会
    public void createGuild(String guild_id, String guild_name, String guild_level, String guild_people_num, String guild_fighting_capacity) {
        // Five guild keys; joinGuild and quitGuild add guild_create_time to the same set.
        try {
            JSONObject log = new JSONObject();

            log.put("guild_id", guild_id);
            log.put("guild_name", guild_name);
            log.put("guild_level", guild_level);
            log.put("guild_people_num", guild_people_num);
            log.put("guild_fighting_capacity", guild_fighting_capacity);

            if (instance != null) {
                instance.track("create_guild", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //47、加入公会
    public void joinGuild(String guild_id, String guild_name, String guild_level, String guild_people_num, String guild_fighting_capacity, String guild_create_time) {
        // Same six keys as quitGuild, reported under join_guild.
        try {
            JSONObject log = new JSONObject();

            log.put("guild_id", guild_id);
            log.put("guild_name", guild_name);
            log.put("guild_level", guild_level);
            log.put("guild_people_num", guild_people_num);
            log.put("guild_fighting_capacity", guild_fighting_capacity);
            log.put("guild_create_time", guild_create_time);

            if (instance != null) {
                instance.track("join_guild", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //48、退出公会
    public void quitGuild(String guild_id, String guild_name, String guild_level, String guild_people_num, String guild_fighting_capacity, String guild_create_time) {
        // Same six keys as joinGuild, reported under quit_guild.
        try {
            JSONObject log = new JSONObject();

            log.put("guild_id", guild_id);
            log.put("guild_name", guild_name);
            log.put("guild_level", guild_level);
            log.put("guild_people_num", guild_people_num);
            log.put("guild_fighting_capacity", guild_fighting_capacity);
            log.put("guild_create_time", guild_create_time);

            if (instance != null) {
                instance.track("quit_guild", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //49、进行公会活动
    public void play_guild_activity(String guild_id, String guild_name, String guild_level, String guild_people_num, String guild_fighting_capacity) {
        // Same five keys as createGuild, reported under play_guild_activity.
        try {
            JSONObject log = new JSONObject();

            log.put("guild_id", guild_id);
            log.put("guild_name", guild_name);
            log.put("guild_level", guild_level);
            log.put("guild_people_num", guild_people_num);
            log.put("guild_fighting_capacity", guild_fighting_capacity);
            if (instance != null) {
                instance.track("play_guild_activity", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //50、获得公会积分

    public void get_guild_points(String guild_id, String guild_name, String guild_level, String guild_people_num, String guild_fighting_capacity, String source) {
        // The five guild keys plus source, reported under get_guild_points.
        try {
            JSONObject log = new JSONObject();

            log.put("guild_id", guild_id);
            log.put("guild_name", guild_name);
            log.put("guild_level", guild_level);
            log.put("guild_people_num", guild_people_num);
            log.put("guild_fighting_capacity", guild_fighting_capacity);
            log.put("source", source);
            if (instance != null) {
                instance.track("get_guild_points", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
    //49、初始化角色信息
    public void setUserInfo(String role_name, String fighting_capacity, String role_level, String role_exp, String max_stage_level,  String map_id,  String vip_level) {
        // Typed overload that writes seven role properties through user_set, overwriting earlier
        // values; coins, diamonds and guild are written by their own setters below.
        try {
            JSONObject log = new JSONObject();
            log.put("role_name", role_name);
            log.put("fighting_capacity", fighting_capacity);
            log.put("role_level", role_level);
            log.put("role_exp", role_exp);
            log.put("max_stage_level", max_stage_level);
            log.put("map_id", map_id);
            log.put("vip_level", vip_level);
            if (instance != null) {
                instance.user_set(log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //50、等级信息
    public void setRoleLevel(String role_level) {
        // Writes a single property; use it with roleLevel when both the event and the stored level
        // are needed.
        try {
            JSONObject log = new JSONObject();
            log.put("role_level", role_level);
            if (instance != null) {
                instance.user_set(log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    //51、角色经验
    public void setRoleExp(String role_exp) {
        // Single-property user_set, overwriting the stored experience with the caller's string.
        try {
            JSONObject log = new JSONObject();
            log.put("role_exp", role_exp);

            if (instance != null) {
                instance.user_set(log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    //52、最大关卡
    public void setMax_stage_level(String max_stage_level) {
        // Single-property user_set for the highest stage reached; the value is not compared with
        // the stored one, so a lower value replaces a higher one.
        try {
            JSONObject log = new JSONObject();
            log.put("max_stage_level", max_stage_level);

            if (instance != null) {
                instance.user_set(log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    //53、金额
    public void setCoinsAndDiamond(String coins_amount, String diamond_amount) {
        // Writes both balances in one user_set so they are updated together.
        try {
            JSONObject log = new JSONObject();
            log.put("coins_amount", coins_amount);
            log.put("diamond_amount", diamond_amount);
            if (instance != null) {
                instance.user_set(log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    //54、公会
    public void setGuildInfo(String guild_id, String guild_name, String guild_level) {
        // Writes the three guild properties; unlike the guild events, nothing is tracked.
        try {
            JSONObject log = new JSONObject();
            log.put("guild_id", guild_id);
            log.put("guild_name", guild_name);
            log.put("guild_level", guild_level);

            if (instance != null) {
                instance.user_set(log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    //55、VIP等级变化
    public void setVipLevel(String vip_level) {
        // Single-property user_set, replacing the stored VIP level.
        try {
            JSONObject log = new JSONObject();
            log.put("vip_level", vip_level);


            if (instance != null) {
                instance.user_set(log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //56、首冲时间
    public void firstChargeTime(String first_charge_time, String first_charge_amount ) {
        // user_setOnce keeps the first value stored, so later calls with another time or amount
        // leave both properties as they were.
        try {
            JSONObject log = new JSONObject();
            log.put("first_charge_time", first_charge_time);
            log.put("first_charge_amount", first_charge_amount);
            if (instance != null) {
                instance.user_setOnce(log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //57、首次vip等级提升时间

    public void first_vip_level_up(String first_vip_level_up) {
        // Also goes through user_setOnce, so only the first recorded time is kept.
        try {
            JSONObject log = new JSONObject();
            log.put("first_vip_level_up", first_vip_level_up);
            if (instance != null) {
                instance.user_setOnce(log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    //58、最后充值时间
    public void last_recharge_time(String last_recharge_time) {
        // Uses user_set, not user_setOnce, so each call replaces the stored time, the opposite of
        // firstChargeTime.
        try {
            JSONObject log = new JSONObject();
            log.put("last_recharge_time", last_recharge_time);
            if (instance != null) {
                instance.user_set(log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //59、创建角色信息
    //注意：首次创建角色时setOnce
    public void createRoleInfo(String role_create_time, String account_create_time, String is_old_player, String platform_id, String channel_id, String server_id, String role_name) {
        // One payload object feeds two calls: it is stored once as user properties and then
        // reported as a create_role event, so the event carries all seven keys too.
        try {
            JSONObject log = new JSONObject();
            log.put("role_create_time", role_create_time);
            log.put("account_create_time", account_create_time);
            log.put("is_old_player", is_old_player);
            log.put("platform_id", platform_id);
            log.put("channel_id", channel_id);

            log.put("server_id", server_id);
            log.put("role_name", role_name);
            if (instance != null) {
                instance.user_setOnce(log);
                instance.track("create_role", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Clears the logged-in account and the super properties set by setEventProperties, so later
     * events carry neither; with no try block, SDK exceptions reach the caller.
     */
    public void logOut() {
        if (instance != null) {
            instance.logout();
            instance.clearSuperProperties();
        }
    }


    //自定义事件和用户属性上报

    public  void tracking(String log) {
        // TextUtils.isEmpty is true for both null and a zero-length string, so such input is only
        // logged and nothing is parsed.
        if(TextUtils.isEmpty(log)){
            Log.d("STAR_DATA", "数据不能为空");
            return;
        }
        String event_name = null;
        try {
            // Expected input looks like {"eventname":"stage_clear","values":{"stage":3}}, which
            // becomes track("stage_clear", {"stage":3}); text that is not valid JSON makes this
            // constructor throw JSONException, so nothing is reported.
            JSONObject values = new JSONObject(log);
            JSONObject jsonObject =null;

            // optJSONObject returns null when values exists but is not an object, for example
            // "values":[1,2], and jsonObject then stays null.
            if (values.has("values")){
                jsonObject = values.optJSONObject("values");
            }
            // optString turns a non-string eventname into text, so 42 becomes "42"; if the key is
            // absent, event_name keeps its null start value.
            if (values.has("eventname")){
                event_name = values.optString("eventname");
            }
            // The SDK check comes after parsing, so malformed input prints a stack trace even when
            // init has not run.
            if (null != instance) {
                instance.track(event_name, jsonObject);
            } else {

                Log.d("STAR_DATA", "数数SDK没有初始化，上报失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Parses the string as tracking does but ignores eventname; only the values object is written,
     * overwriting matching user properties through user_set.
     */
    public void setUserInfo(String log) {
        if(TextUtils.isEmpty(log)){
            Log.d("STAR_DATA", "数据不能为空");
            return;
        }
        JSONObject jsonObject = null;
        try {
            JSONObject values = new JSONObject(log);
            if (values.has("values")){
                jsonObject = values.optJSONObject("values");
            }
            if (null != instance) {
                instance.user_set(jsonObject);
            } else {
                Log.d("STAR_DATA", "数数SDK没有初始化，上报失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same parsing as setUserInfo with a String, but through user_setOnce, so properties that
     * already have a value keep their first one.
     */
    public void setOnceUserInfo(String log){
        if(TextUtils.isEmpty(log)){
            Log.d("STAR_DATA", "数据不能为空");
            return;
        }
        JSONObject jsonObject = null;
        try {
            JSONObject values = new JSONObject(log);
            if (values.has("values")){
                jsonObject = values.optJSONObject("values");
            }
            if (null != instance) {
                instance.user_setOnce(jsonObject);
            } else {
                Log.d("STAR_DATA", "数数SDK没有初始化，上报失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
