/*
 * Holds product search conditions as public fields. The no-argument constructor keeps the defaults
 * for bizCode, staticType and planType. The five-argument constructor sets navigation, name, both
 * dates and bizCode, and it replaces the bizCode default even when given null. staticType and
 * planType keep their defaults under both constructors.
 */
package com.valnolor.cpb.domain;

import com.valnolor.cpb.domain.incubator.PlanType;
import com.valnolor.cpb.domain.incubator.StaticType;
import com.valnolor.cpb.navigation.NavHost;

/**
 * 产品搜索条件
 * 
 * 
 */
public class ProductQuery {

    public String sortKey;

    public String sortOrder;

    public String bizCode = "100010";

    public StaticType staticType = StaticType.All;

    public PlanType planType = PlanType.Fxlv;

    public NavHost navigation;

    public String name;
    
    public String startDate;
    public String endDate;

    public ProductQuery() {
    }

    public ProductQuery(NavHost navigation, String name, String startDate, String endDate, String bizCode) {
        this.navigation = navigation;
        this.name = name;
        this.startDate = startDate;
        this.endDate = endDate;
        this.bizCode = bizCode;
    }
}
