// Stand-in for Lancet's Scope (me.ele:lancet-base is not served; its weaving plugin does not exist here).
package me.ele.lancet.base;

public enum Scope { SELF, DIRECT, ALL, LEAF }
