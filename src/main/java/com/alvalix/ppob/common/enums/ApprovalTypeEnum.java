package com.alvalix.ppob.common.enums;

import java.util.HashMap;
import java.util.Map;

public enum ApprovalTypeEnum {

    UNKNOWN(-1, "-"), 
    VERIFICATION(0, "VERIFIKASI"), 
    APPROVED(1, "DISETUJUI"), 
    REJECTED(2, "DITOLAK"), 
    CANCELED(3, "DIBATALKAN");

    /**
     * <b>map holder</b>
     */
    public static Map<Integer,ApprovalTypeEnum> map;

    /**
     * <b>Instantiates the map.</b>
     */
    static {
        // Keyed by id, so every constant needs a unique id or a later one replaces an earlier one
        // in the map.
        map = new HashMap<Integer,ApprovalTypeEnum>();
        for (ApprovalTypeEnum approvalTypeEnum : ApprovalTypeEnum.values()){
        	map.put(approvalTypeEnum.getId(), approvalTypeEnum);
        }
    }

    /**
     * Get type by id, falling back to the type with id 0
     * 
     * @param id
     * @return ApprovalTypeEnum
     */
    public static ApprovalTypeEnum getApprovalTypeEnumById(int id) {
    	ApprovalTypeEnum type = map.get(id);
        if(type == null) {
            // Unknown ids fall back to VERIFICATION (id 0), not UNKNOWN (-1); for example an id of
            // 7 returns VERIFICATION.
            return map.get(0);
        }
        return type;
    }

    public int id;
    public String name;

    /**
     * @param id
     * @param name
     */
    
    private ApprovalTypeEnum(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Getter method for property <tt>id</tt>.
     * 
     * @return property value of id
     */
    public int getId() {
        return id;
    }
    
    /**
     * Getter method for property <tt>name</tt>.
     * 
     * @return property value of name
     */
    public String getName() {
        return name;
    }
}
