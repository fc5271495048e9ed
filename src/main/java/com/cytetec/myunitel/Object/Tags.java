package com.cytetec.myunitel.Object;

public class Tags {
}
