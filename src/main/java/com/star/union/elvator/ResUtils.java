/*
 * Maps resource ids compiled into R classes to the ids that the running app's own package gives
 * the same type and name. A singleton scans the nested R classes once by reflection and records
 * each int field's id, type tag and name. getId resolves a recorded id through getIdentifier on
 * the app package and caches the result. The static id methods also serve direct name-and-type
 * lookups with a separate cache.
 */
package com.star.union.elvator;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * 资源变通，通过资源ID生成独立的APP资源ID
 */
public class ResUtils {
    /**
     * Static and keyed by "package_type_name", e.g. "com.demo_string_title", so the singleton and
     * direct callers share it.
     */
    private static HashMap<String, Integer> idTypeCache = new HashMap<>();
    /**
     * Maps an original id to its type tag and field name; for a duplicate id the node put last
     * stays.
     */
    private HashMap<Integer, JResNode> map = new HashMap<>();
    /**
     * Maps an original id to the resolved app id and is filled lazily by getId.
     */
    private HashMap<Integer, Integer> idCache = new HashMap<>();
    private Context mContext;
    private String mPackageName;
    private static ResUtils instance;

    public static synchronized ResUtils getInstance(Context context){
        if(instance==null){
            synchronized (ResUtils.class){
                if(instance==null){
                    // 顺序影响到重复ID冲突取哪个
                    instance = new ResUtils(context.getApplicationContext(),R.class,R.id.class,R.string.class,R.drawable.class,R.layout.class);
                }
            }
        }
        return instance;
    }

    public static int id(Context context, int jid){
        return getInstance(context).getId(jid);
    }

    /**
     * The varargs classes are scanned first and the public nested classes of rClass after them, so
     * for a duplicate id the later scan wins.
     */
    private ResUtils(Context context, Class rClass, Class... rClass2){
        mContext=context;
        mPackageName = context.getPackageName();
        if(rClass2!=null){
            genFiled(rClass2);
        }
        genFiled(rClass.getClasses());
    }

    public static int id(Context context, String name, String type){
        return id(context,name,type,context.getPackageName());
    }

    public static int id(Context context, String name, String type,String mPackageName) {
        Resources resources = context.getResources();
        String fullName = mPackageName+"_"+type+"_"+name;
        Integer resId = idTypeCache.get(fullName);
        if (resId==null) {
            resId = resources.getIdentifier(name, type, mPackageName);
            // getIdentifier returns 0 when nothing matches. A failure throws and is not cached, so
            // a later call tries getIdentifier again.
            if(resId<=0){
                throw new RuntimeException("获取资源ID失败:(packageName=" +mPackageName+" type="+type+" name="+name);
            }
            idTypeCache.put(fullName,resId);
        }
        return resId;
    }

    private void genFiled(Class... classes) {
        for(Class cl: classes){
            String tag = cl.getSimpleName();
            // Strips a leading "R$" so the tag is the bare resource type, such as "id" or
            // "string", which is the type argument getIdentifier needs.
            if(tag.contains("R$")){
                tag=tag.substring(2);
            }
            for(Field field: cl.getDeclaredFields()){
                // Only int fields are kept; int[] fields such as styleable arrays are skipped.
                if(field.getType()==int.class){
                    field.setAccessible(true);
                    try {
                        // The fields are static, so the object passed to get is ignored.
                        Integer oriID = (Integer) field.get(cl);
                        String name = field.getName();
                        JResNode node = new JResNode(tag,oriID,name);
                        map.put(oriID, node);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * 获取ID(对外方法)
     * @param oriId 原始资源ID
     */
    public synchronized int getId(int oriId) {
        // An id with no recorded node is returned unchanged. A recorded id, e.g. string "title",
        // is resolved once as getIdentifier("title", "string", package) and then served from
        // idCache.
        Integer id = idCache.get(oriId);
        if (id == null) {
            JResNode node = map.get(oriId);
            if (node != null) {
                id = id(mContext, node.name, node.tag,mPackageName);
                idCache.put(oriId, id);
                return id;
            } else {
                return oriId;
            }
        }
        return id;
    }

    static final class JResNode{
        private JResNode(String tag,int oriId, String name){
            this.tag=tag;
            this.oriId=oriId;
            this.name=name;
        }
        String tag;
        int oriId;
        String name;
    }
}
