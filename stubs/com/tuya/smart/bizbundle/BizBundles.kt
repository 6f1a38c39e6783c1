// Stand-in for the smart-home cloud SDK's biz bundles (not served here): the interfaces the bundle registrations
// in com.tuya.smart.bizbundle (*SDK.java) implement.
package com.tuya.smart.bizbundle

interface ICameraBizBundle
interface IDevice_ActivatorBizBundle
interface IFamilyBizBundle
interface IFeedbackBizBundle
interface ILocation_AmapBizBundle
interface IMap_AmapBizBundle
interface IMessageBizBundle
interface IPanelBizBundle
interface ISceneBizBundle
