<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%-- Shown when the chosen device is not connected: failedReason = its connect state --%>
<html>
<head><title>Device not available</title></head>
<body>
<p>The device is not connected (state ${requestScope.failedReason}), so this feature cannot be used now.
   Try again when the device is online.</p>
</body>
</html>
